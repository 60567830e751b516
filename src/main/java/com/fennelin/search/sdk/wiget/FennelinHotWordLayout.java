package com.fennelin.search.sdk.wiget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flows the word views left to right into lines, wrapping at its width; children on lines past
 * the line limit are laid out with no size, so they are not shown.
 */
public class FennelinHotWordLayout extends ViewGroup {

	private int lineLimit = Integer.MAX_VALUE;

	public FennelinHotWordLayout(Context context) {
		super(context);
	}

	public void setLineLimit(int lineLimit) {
		this.lineLimit = lineLimit;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l, true);
	}

	/**
	 * Walks the children line by line, placing them when place is true; returns the height used.
	 */
	private int flow(int width, boolean place) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int lines = 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// A word only wraps when its line already holds one, so a word wider than the line
			// still gets a line of its own.
			if (x > getPaddingLeft() && x + childWidth > right) {
				lines++;
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// Lines keep counting past the limit, so every later child is hidden too and adds no
			// height.
			if (lines > lineLimit) {
				if (place) {
					child.layout(0, 0, 0, 0);
				}
				continue;
			}
			if (place) {
				child.layout(x, y, x + childWidth, y + childHeight);
			}
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		return y + lineHeight + getPaddingBottom();
	}
}
