/*
 * Fetches search suggestions for a word from a JSON endpoint and returns up to Constants.SUG_NUM
 * entries with non-empty content. Failures give an empty or partial list; status shows network
 * problems and NO_DATA, while parse errors are only printed.
 */
package com.fennelin.search.sdk.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.fennelin.search.sdk.bean.SugBean;
import com.fennelin.search.sdk.util.CidUtil;
import com.fennelin.search.sdk.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SugClient extends RPCClient {
	public static String TAG = SugClient.class.getName() + "tag";

	public SugClient(Context context) {
		super(context);
	}

	public List<SugBean> getSug(String word) {
		List<SugBean> results = new ArrayList<SugBean>();// 数据为空
		try {
			// The word is URL-encoded before it goes into the query string.
			word = encode(word);
			String url = "http://suggestion.hotsearch.example:7890/sg.htm?accept=json&c=5&q=" + word;
			url += CidUtil.getCidParam(context);
			String content = getRPCResult(url);
			if (status != RPCStatus.OK) {// 异常
				return results;
			}
			if (content == null) {
				status = RPCStatus.NO_DATA;
				return results;
			}
			// Malformed JSON or a non-object entry throws into the catch below, which keeps
			// whatever was added so far and leaves status OK.
			JSONArray jsonArray = new JSONArray(content);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					String sugContent = obj.optString("content");
					if (!TextUtils.isEmpty(sugContent)) {
						SugBean sugBean = new SugBean();
						sugBean.content = sugContent;
						results.add(sugBean);
						// Collection stops as soon as SUG_NUM entries with content are gathered;
						// the rest of the array is not read.
						if (results.size() >= Constants.SUG_NUM) {
							return results;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();// 忽略异常
		}
		return results;
	}
}
