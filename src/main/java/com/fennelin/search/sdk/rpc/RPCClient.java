/*
 * Performs a GET through HttpUtils and records the outcome in the public status field, which
 * subclasses read after each call to decide whether to use the returned body. status holds only
 * the latest call's outcome and is overwritten by each call.
 */
package com.fennelin.search.sdk.rpc;

import android.content.Context;
import android.util.Log;

import com.fennelin.search.sdk.util.Constants;
import com.fennelin.search.sdk.util.HttpUtils;
import com.fennelin.search.sdk.util.NetworkUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public class RPCClient {

	public Context context;
	public RPCStatus status = RPCStatus.OK;

	public RPCClient(Context context) {
		this.context = context;
	}

	/**
	 * Returns the raw key only if UTF-8 is unsupported, which the Java platform requires to be
	 * available.
	 */
	public static String encode(String key) {
		try {
			return URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return key;
	}

	/**
	 * Returns null when there is no network or on any IOException; status then tells which, NO_NET
	 * for no connection or a socket error, TIME_OUT for every other I/O failure.
	 */
	public String getRPCResult(String url) {
		String content = null;
		long startTime = System.currentTimeMillis();
		// With no network no request is made.
		int apn = NetworkUtils.getAPNType(context);
		if (apn == NetworkUtils.NETWORK_NONE) {
			status = RPCStatus.NO_NET;
		} else {
			try {
				content = HttpUtils.getContent(url);
				status = RPCStatus.OK;
			} catch (IOException e) {
				if (e instanceof SocketException) {
					status = RPCStatus.NO_NET;
				} else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
					status = RPCStatus.TIME_OUT;
				} else {
					status = RPCStatus.TIME_OUT;
				}
			}
		}
		if (Constants.DEBUG) {
			Log.d("easousdktag", status.name() + " cost " + (System.currentTimeMillis() - startTime) + " hasResult " + (content != null) + " " + url);
		}
		return content;
	}
}
