/*
 * Writes debug log lines under one fixed tag, only while Constants.DEBUG is true.
 */
package com.fennelin.search.sdk.util;

import android.util.Log;

public class LogUtil {

	public static final String COMMON_TAG = "samplesdktag";
	
	public static void debug(Object msg){
		if(Constants.DEBUG){
			Log.d(COMMON_TAG,msg+"");
		}
	}
	
}
