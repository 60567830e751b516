/*
 * Opens the search result activity for a query, passing query, sid and cid as bundle extras.
 */
package com.fennelin.search.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennelin.search.sdk.act.FennelinSearchResultAct;

class IntentUtil {

	/**
	 * 跳转到搜索结果页面
	 */
	protected static void search(String query, String sid, Context context, String cid) {

		try {
			// A null or empty query returns without starting anything; any exception from building
			// or starting the intent is printed and not rethrown.
			if (TextUtils.isEmpty(query)) {
				return;
			}
			Intent intent = new Intent(context, FennelinSearchResultAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("query", query);
			bundle.putString("sid", sid);
			bundle.putString("cid", cid);

			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
