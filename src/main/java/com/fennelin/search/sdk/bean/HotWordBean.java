package com.fennelin.search.sdk.bean;

import android.content.Context;

import com.fennelin.search.sdk.util.CidUtil;

/**
 * hot word bean
 *
 */
public class HotWordBean {
	/**
	 * The service's "type" of a business word.
	 */
	private static final int BUSINESS_WORD_TYPE = 1;

	private String word;
	/**
	 * Only BUSINESS_WORD_TYPE counts as a business word; any other value, including the default 0,
	 * gives the plain hot word's cid.
	 */
	private int wordType;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setWordType(int wordType) {
		this.wordType = wordType;
	}

	/**
	 * The cid that a search from this word carries: a business word's or a plain hot word's.
	 */
	public String getCid(Context context) {
		return CidUtil.getCid(context, wordType == BUSINESS_WORD_TYPE ? CidUtil.CidType.BUSINESS_WORD : CidUtil.CidType.HOT_WORD);
	}
}
