/*
 * Holds hot word settings for the search box: user words wrapped as HotWordBean, and whether
 * client hot words are appended, which is on by default.
 */
package com.fennelin.search.sdk.core;

import com.fennelin.search.sdk.bean.HotWordBean;

import java.util.ArrayList;
import java.util.List;

class HotWordConfigImpl implements HotWordConfig{

	private boolean mAppendFennelinHotWord;

	private List<HotWordBean> mHotWords;

	public HotWordConfigImpl() {
		mAppendFennelinHotWord = true;
	}

	@Override
	public void setHotWords(String[] userHotWords) {

		// A null or empty array leaves the earlier list in place, so words cannot be cleared this
		// way.
		if(userHotWords == null || userHotWords.length <= 0)
		{
			return;
		}

		List<HotWordBean> hotWordBeans = new ArrayList<HotWordBean>();
		for (String word : userHotWords) {

			HotWordBean hotWordBean = new HotWordBean();
			hotWordBean.setWord(word);
			hotWordBeans.add(hotWordBean);
		}

		this.mHotWords = hotWordBeans;
	}

	@Override
	public void setAppendFennelinHotWords(boolean appendFennelinHotWord) {
		this.mAppendFennelinHotWord = appendFennelinHotWord;
	}

	boolean isAppendFennelinHotWord() {
		return mAppendFennelinHotWord;
	}

	List<HotWordBean> getHotWords()
	{
		// Stays null until setHotWords is first called with a nonempty array.
		return mHotWords;
	}

}
