/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * gates downloads on an "allow_wifi" preference that asks for Wi-Fi only. getAPNType is the shared
 * classifier, and the two check methods build on it. checkNetWorkState shows a toast and returns a
 * boolean, while checkDownloadNetWorkState returns a code for the caller to act on.
 */
package com.fennelin.search.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class NetworkUtils {

	public static final int NETWORK_NONE = -1; // 没有网络
	public static final int NETWORK_WIFI = 1; // wifi
	public static final int NETWORK_MOBILE = 0;
	public static final int NETWORK_MOBILE_CMNET = 2; // cmnet
	public static final int NETWORK_MOBILE_CMWAP = 3; // cmwap
	public static final int NETWORK_3G = 4; // 3g
	public static final int NETWORK_OTHER = 5; // other

	/**
	 * 判断网络是否可用
	 */
	public static boolean networkEnabled(Context ctx) {
		boolean available = false;
		ConnectivityManager conManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and the null check keeps
		// isAvailable from being called on it.
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null)
			available = conManager.getActiveNetworkInfo().isAvailable();
		return available;
	}

	/**
	 * Returns NETWORK_NONE when there is no usable network; every mobile subtype maps to
	 * NETWORK_MOBILE, and the CMNET, CMWAP and 3G codes are never returned.
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return NETWORK_NONE;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_MOBILE;
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		} else {
			return NETWORK_OTHER;
		}
	}
	
    /**
     * Returns 1 when an active network is available and 0 otherwise, which is the same test
     * networkEnabled makes.
     */
    public static int getNetState(Context context)  
    {  
        ConnectivityManager connMgr = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);   
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();    
        if(networkInfo != null && networkInfo.isAvailable())  
            return  1;                  
        else   
            return  0;  
    }   
	
	public static boolean checkNetWorkState(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The preference defaults to true, so with no stored value only Wi-Fi passes.
		boolean isWifi = preferences.getBoolean("allow_wifi", true); // 只允许再wifi环境下下载
		// The Wi-Fi test runs first, so with the preference on and no network at all the user sees
		// the Wi-Fi message, not the no-network one.
		if (isWifi && getAPNType(context) != NETWORK_WIFI) {
			Toast.makeText(context, "请在WIFI网络状态下下载", Toast.LENGTH_LONG).show();
			return false;
		}
		if (getAPNType(context) < 0) {
			Toast.makeText(context, "当前没有可用网络!", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Returns -1 for no network, 0 when Wi-Fi is required but the network is not Wi-Fi, and 1
	 * otherwise. It shows no toast and tests for no network first.
	 */
	public static int checkDownloadNetWorkState(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isWifi = preferences.getBoolean("allow_wifi", true); // 只允许再wifi环境下下载
		if (getAPNType(context) < 0) {
			return -1;
		}
		if (isWifi && getAPNType(context) != NETWORK_WIFI) {
			return 0;
		}

		return 1;
	}
}
