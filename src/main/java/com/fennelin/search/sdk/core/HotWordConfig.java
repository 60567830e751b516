package com.fennelin.search.sdk.core;

/**
 * 热词设置
 *
 */
public interface HotWordConfig {

	/**
	 * 设置热词，是否同时显示搜索引擎热词可调用接口{@link #setAppendFennelinHotWords(boolean)}
	 */
	void setHotWords(String[] hotWords);
	/**
	 * 是否显示搜索引擎热词，默认显示
	 */
	void setAppendFennelinHotWords(boolean appendFennelinHotWord);
}
