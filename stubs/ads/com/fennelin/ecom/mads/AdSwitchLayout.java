// Stand-in for the ad library's ad view, which can't be had here: an empty view that shows no ad.
// It is not the ad library.
package com.fennelin.ecom.mads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdSwitchLayout extends FrameLayout {

	public enum AdType {
		TEXT
	}

	public AdSwitchLayout(Context context, AdType adType, String publisherId) {
		super(context);
	}
}
