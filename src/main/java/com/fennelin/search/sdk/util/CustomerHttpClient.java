/*
 * Builds Apache HttpClient instances that all share one parameter set, configured once in the
 * static block when the class loads.
 */
package com.fennelin.search.sdk.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CustomerHttpClient {
	
	
	private static HttpParams httpParams = new BasicHttpParams();
	static {
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        // The connect and read timeouts are both 10000 ms, so a stalled request fails after ten
        // seconds instead of hanging.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
	}
	
	/**
	 * Each call builds a new client, so callers share only the parameters.
	 */
	public static HttpClient getHttpClient(){
		return new DefaultHttpClient(httpParams);
	}
}
