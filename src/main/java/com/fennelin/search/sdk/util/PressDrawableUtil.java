package com.fennelin.search.sdk.util;

import android.graphics.Color;
import android.view.View;

public class PressDrawableUtil {

	/**
	 * pressColor while the view is pressed, transparent otherwise.
	 */
	public static void setStateDrawable(View view, int pressColor) {
		// All four radii are zero, so the pressed background has square corners.
		new DrawableUtil(new float[4]).setStateDrawable(view, Color.TRANSPARENT, pressColor);
	}
}
