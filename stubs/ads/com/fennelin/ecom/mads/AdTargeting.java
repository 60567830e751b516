// Stand-in for the ad library's targeting settings, which can't be had here: it only keeps what
// it is given. It is not the ad library.
package com.fennelin.ecom.mads;

import java.util.HashMap;
import java.util.Map;

public class AdTargeting {

	private static boolean testMode;
	private static final Map<String, String> extras = new HashMap<String, String>();

	public static void setTestMode(boolean isTest) {
		testMode = isTest;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static void addExtra(String key, String value) {
		extras.put(key, value);
	}

	public static String getExtra(String key) {
		return extras.get(key);
	}
}
