/*
 * Builds rounded GradientDrawable backgrounds from four corner radii and sets them on views. The
 * background is either a filled shape with a stroke or a StateListDrawable that switches between
 * pressed and normal colours, and every drawable an instance makes is given its one corner array.
 */
package com.fennelin.search.sdk.util;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Rounded backgrounds; the four radii are top-left, top-right, bottom-right and bottom-left.
 */
public class DrawableUtil {

	private float[] cornerRadii = new float[8];

	public DrawableUtil(float[] fourCornerRadii) {
		// GradientDrawable takes an x and a y radius per corner, so each given radius fills two
		// slots: {4, 4, 0, 0} becomes {4, 4, 4, 4, 0, 0, 0, 0}. An array with fewer than four
		// entries throws.
		for (int i = 0; i < 4; i++) {
			cornerRadii[2 * i] = fourCornerRadii[i];
			cornerRadii[2 * i + 1] = fourCornerRadii[i];
		}
	}

	public void setGradientDrawable(View view, int strokeColor, int solidColor, int strokeWidth) {
		GradientDrawable drawable = createDrawable(solidColor);
		drawable.setStroke(strokeWidth, strokeColor);
		view.setBackground(drawable);
	}

	/**
	 * pressColor while the view is pressed, normalColor otherwise.
	 */
	public void setStateDrawable(View view, int normalColor, int pressColor) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state must be added before the empty state set, because the empty set
		// matches every state and the first match wins.
		drawable.addState(new int[] { android.R.attr.state_pressed }, createDrawable(pressColor));
		drawable.addState(new int[0], createDrawable(normalColor));
		view.setBackground(drawable);
	}

	private GradientDrawable createDrawable(int solidColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(cornerRadii);
		drawable.setColor(solidColor);
		return drawable;
	}
}
