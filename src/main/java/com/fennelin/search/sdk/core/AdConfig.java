/*
 * Passes the test-mode flag on to AdTargeting in the ad library.
 */
package com.fennelin.search.sdk.core;

import com.fennelin.ecom.mads.AdTargeting;

/**
 * 广告配置
 */
public class AdConfig {
	public static void setTestMode(boolean isTest) {
		AdTargeting.setTestMode(isTest);
	}
}
