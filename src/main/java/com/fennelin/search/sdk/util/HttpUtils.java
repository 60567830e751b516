/*
 * Fetches a URL's body as a string through the HttpClient that CustomerHttpClient hands out.
 */
package com.fennelin.search.sdk.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpUtils {

	/**
	 * GETs the url and returns the body as UTF-8; any reply but 200 is an IOException.
	 */
	public static String getContent(String url) throws IOException {
		HttpClient httpClient = CustomerHttpClient.getHttpClient();
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + statusCode + " " + url);
			}
			return EntityUtils.toString(response.getEntity(), Constants.UTF8);
		} finally {
			// This runs after a success, after a non-200 reply and after a failed execute alike,
			// so the connection manager is shut down after every call.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
