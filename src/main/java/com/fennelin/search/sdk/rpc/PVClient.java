/*
 * Reports a display event with a GET to a tracking URL built from cid, sqid and show type,
 * ignoring the response and printing any exception; SEARCH_BOX and HOT_WORD are values for
 * showType.
 */
package com.fennelin.search.sdk.rpc;

import android.content.Context;

import java.util.Locale;

public class PVClient {

	public static final String SEARCH_BOX = "3";
	public static final String HOT_WORD = "4";

	private RPCClient rpcClient;

	public PVClient(Context context) {
		this.rpcClient = new RPCClient(context);
	}

	public void pv(String cid, String sqid, String showType) {
		try {
			String url = String.format(Locale.CHINA, "http://pvcall.hotsearch.example/searchshow.png?cid=%s&sqid=%s&showtype=%s", cid, sqid, showType);
			rpcClient.getRPCResult(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
