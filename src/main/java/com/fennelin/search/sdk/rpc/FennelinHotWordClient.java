/*
 * Fetches hot words either from a network endpoint or from a SharedPreferences cache and returns a
 * random subset of the requested size. getHotWord picks the path by how long ago saveTime was set:
 * under 20 minutes it reads the cache, otherwise it calls the endpoint. A network body that parses
 * is saved with the current time, which also empties the in-memory list so the next cache read
 * reparses the stored JSON. saveTime and cacheResults are static, so every instance shares one
 * cache window.
 */
package com.fennelin.search.sdk.rpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fennelin.search.sdk.bean.HotWordBean;
import com.fennelin.search.sdk.util.CidUtil;
import com.fennelin.search.sdk.util.Constants;
import com.fennelin.search.sdk.util.LogUtil;
import com.fennelin.search.sdk.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FennelinHotWordClient extends RPCClient {
	private static final String KEY_HOT_WORD = "hot_word";
	private static final String KEY_SAVE_TIME = "save_time";
	private static final String PREFERENCES_NAME = "fennelin_search_sdk_hot_word1";
	private static long saveTime;// 缓存时间
	private boolean isFromCache;
	/**
	 * Shared by all instances; filled from preferences on a read from the cache and emptied by
	 * each save, so the next read gives the words just saved.
	 */
	private static List<HotWordBean> cacheResults = new ArrayList<HotWordBean>();
	private static long _20_MIN = 20 * 60 * 1000;// 20分钟

	public FennelinHotWordClient(Context context) {
		super(context);
	}

	public List<HotWordBean> getHotWord(int num) {
		List<HotWordBean> results = null;
		// saveTime starts at zero in a new process, so the first call goes to the network; after a
		// save at minute 0, a call at minute 15 reads the cache and one at minute 25 does not.
		if ((System.currentTimeMillis() - saveTime) < _20_MIN) {
			results = getFromCache(num);
		} else {
			results = getRealTime(num);
		}
		if (Constants.DEBUG) {
			Log.d("easousdktag", "size " + results.size() + " isFromCache " + isFromCache);
		}
		return results;
	}

	// 从网络获取并随机抽取
	private List<HotWordBean> getRealTime(int num) {
		// Requests MAX_HOT_WORD_NUM words and draws num of them at random; when fewer than num
		// arrive they are returned as they are.
		List<HotWordBean> results = getHotWordRpc(Constants.MAX_HOT_WORD_NUM);
		if (results.size() > num) {
			results = RandomUtil.randomTopic(results, num);
		}
		return results;
	}

	// 从缓存获取
	private List<HotWordBean> getFromCache(int num) {
		isFromCache = true;
		// Preferences are parsed only while the shared list is empty; empty or unparseable stored
		// content leaves it empty, so it is reparsed on the next call.
		if (cacheResults.size() == 0) {
			String content = readCache().content;
			List<HotWordBean> results = new ArrayList<HotWordBean>();
			parse(results, content);
			cacheResults = results;
		}
		// The count is capped at the list size, e.g. asking for 8 with 5 cached words draws 5.
		return RandomUtil.randomTopic(cacheResults, num > cacheResults.size() ? cacheResults.size() : num);
	}

	public List<HotWordBean> getHotWordRpc(int num) {
		List<HotWordBean> results = new ArrayList<HotWordBean>();
		String content = null;
		isFromCache = false;
		try {
			String url = "http://topword.hotsearch.example/roll.htm?c=" + num;
			url += CidUtil.getCidParam(context);
			content = getRPCResult(url);
			// On any non-OK status the stored content is used instead and marked as coming from
			// the cache, so it is not saved again with a fresh time.
			if (status != RPCStatus.OK) {
				isFromCache = true;
				content = readCache().content;
			}
			// A null network body or an empty stored string ends here with NO_DATA and an empty
			// list.
			if (TextUtils.isEmpty(content)) {
				status = RPCStatus.NO_DATA;
				return results;
			} else {
				status = RPCStatus.OK;
			}
			// parse swallows JSON errors itself, so a body that is not a JSON array is checked here
			// first: it ends as PARSE_ERROR and is not saved.
			new JSONArray(content);
			parse(results, content);
		} catch (Exception e) {
			status = RPCStatus.PARSE_ERROR;
			return results;
		}
		// Only a network body that parsed is saved; this resets saveTime and starts a new
		// 20-minute window.
		if (!isFromCache) {
			saveCache(content);
		}
		return results;
	}

	private void parse(List<HotWordBean> results, String content) {
		try {
			JSONArray jsonArray = new JSONArray(content);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject hotObject = (JSONObject) jsonArray.get(i);
					String word = hotObject.optString("word");
					// Entries with an empty or missing word are skipped; type is 0 when absent.
					int type = hotObject.optInt("type");
					if (!TextUtils.isEmpty(word)) {
						HotWordBean hotWordBean = new HotWordBean();
						hotWordBean.setWord(word);
						hotWordBean.setWordType(type);
						results.add(hotWordBean);
						LogUtil.debug(word + "  t " + type);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 读取缓存的热点词
	private HotWordCache readCache() {
		HotWordCache cache = new HotWordCache();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		cache.content = pref.getString(KEY_HOT_WORD, "");
		cache.saveTime = pref.getLong(KEY_SAVE_TIME, 0);
		// Reading the cache also loads the stored save time into the shared saveTime, so a cache
		// fallback keeps the old window rather than starting a new one.
		saveTime = cache.saveTime;
		return cache;
	}

	// 缓存热点词
	private void saveCache(String content) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_HOT_WORD, content);
		editor.putLong(KEY_SAVE_TIME, System.currentTimeMillis());
		// Emptying the shared list makes the next cache read reparse the content saved here.
		cacheResults = new ArrayList<HotWordBean>();
		saveTime = System.currentTimeMillis();
		editor.commit();
	}

	class HotWordCache {
		String content;
		long saveTime;
	}
}
