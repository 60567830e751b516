/*
 * Loads hot words on a background thread and hands them to a listener on the main thread.
 * doInBackground either returns the caller's words alone or fetches from FennelinHotWordClient and
 * puts the caller's words first, dropping later duplicates by word text. onPostExecute reports an
 * error only when the client's status is not OK and no words came back. The setters take effect
 * only if called before execute.
 */
package com.fennelin.search.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fennelin.search.sdk.bean.HotWordBean;
import com.fennelin.search.sdk.rpc.FennelinHotWordClient;
import com.fennelin.search.sdk.rpc.RPCStatus;
import com.fennelin.search.sdk.util.Constants;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FennelinHotWordTask extends AsyncTask<String, Integer, List<HotWordBean>> {

	private HotWordListener listener;
	private FennelinHotWordClient client;
	private int num = Constants.DEFAULT_HOT_WORD_NUM;
	private List<HotWordBean> userHotWords;
	private boolean appendFennelinHotWords = true;

	public FennelinHotWordTask(HotWordListener listener, Context context) {
		this.listener = listener;
		this.client = new FennelinHotWordClient(context);
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setUserHotWords(List<HotWordBean> userHotWords) {
		this.userHotWords = userHotWords;
	}

	public void setAppendFennelinHotWords(boolean appendFennelinHotWords) {
		this.appendFennelinHotWords = appendFennelinHotWords;
	}

	@Override
	protected List<HotWordBean> doInBackground(String... params) {
		List<HotWordBean> results = null;
		// The client is queried when appending is on or there are no user words; with appending
		// off and two user words, those two are returned without a request.
		if (appendFennelinHotWords || userHotWords == null || userHotWords.size() <= 0) {
			results = client.getHotWord(num);
			if (userHotWords != null) {
				// User words go in front, so dedup keeps them over fetched words with the same
				// text.
				results.addAll(0, userHotWords);
				dedup(results);
			}
		} else {
			results = userHotWords;
		}
		return results;
	}

	/**
	 * Keeps the first occurrence of each word text and removes later ones in place through the
	 * iterator.
	 */
	private void dedup(List<HotWordBean> results) {
		Set<String> set = new HashSet<String>();
		for (Iterator<HotWordBean> iterator = results.iterator(); iterator.hasNext();) {
			HotWordBean hotWordBean = iterator.next();
			if (set.contains(hotWordBean.getWord())) {
				iterator.remove();
			} else {
				set.add(hotWordBean.getWord());
			}
		}
	}

	@Override
	protected void onPostExecute(List<HotWordBean> hotWords) {
		super.onPostExecute(hotWords);
		// When only user words were returned, the client was never called and status is still its
		// initial OK, so onComplete runs.
		if (client.status != RPCStatus.OK && (hotWords == null || hotWords.size() <= 0)) {
			listener.onError(client.status);
		} else {
			listener.onComplete(hotWords);
		}
	}

	public interface HotWordListener {
		void onComplete(List<HotWordBean> hotWords);

		void onError(RPCStatus status);

	}
}
