package com.fennelin.search.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, since the SDK's resources are merged
 * into the host app and have no R class of their own.
 */
public class ResFinder {

	private Context context;

	public ResFinder(Context context) {
		this.context = context;
	}

	public int getLayout(String name) {
		return getRes(name, "layout");
	}

	public int getId(String name) {
		return getRes(name, "id");
	}

	public int getAnimId(String name) {
		return getRes(name, "anim");
	}

	/**
	 * The dimen in pixels.
	 */
	public int getDimenVal(String name) {
		return context.getResources().getDimensionPixelSize(getRes(name, "dimen"));
	}

	private int getRes(String name, String type) {
		// getIdentifier returns 0 when no resource has this name and type; getDimenVal then fails
		// on that 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
