/*
 * Collects optional styling for suggestion rows and applies it to a TextView in updateTextStyle.
 * Each setting is applied only if it was set, so unset fields keep the view's own style.
 */
package com.fennelin.search.sdk.core;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.fennelin.search.sdk.util.PressDrawableUtil;

public class TextStyle
{
	protected Typeface typeFace;
	protected int textSize;
	protected int textColor;
	/**
	 * A flag is needed because 0 is a valid color value and cannot mean "not set".
	 */
	protected boolean hasSetTextColor;
	protected int backgroundResourceId;
	protected boolean isBold;
	protected boolean isUnderLine;

	protected int pressBgColor;
	protected boolean hasSetBgColor;

	public void setBackgroundResourceId(int backgroundResourceId) {
		this.backgroundResourceId = backgroundResourceId;
	}

	public void setUnderLine(boolean isUnderLine) {
		this.isUnderLine = isUnderLine;
	}

	public void setBold(boolean isBold) {
		this.isBold = isBold;
	}

	public void setTypeFace(Typeface typeFace) {
		this.typeFace = typeFace;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {

		hasSetTextColor = true;
		this.textColor = textColor;
	}

	public void updateTextStyle(TextView textView)
	{
		// A background resource takes priority, and the press color is used only when there is
		// none.
		if(this.backgroundResourceId != 0)
		{
			textView.setBackgroundResource(backgroundResourceId);
		}
		else
		{
			if(hasSetBgColor)
			{
				PressDrawableUtil.setStateDrawable(textView, pressBgColor);
			}
		}

		if(this.isUnderLine)
		{
			// ORs in the underline flag so the paint keeps its other flags.
			textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}

		if(this.isBold)
		{
			textView.getPaint().setFakeBoldText(true);
		}

		if(typeFace != null)
		{
			textView.setTypeface(typeFace);
		}

		// A size of 0 means "not set"; TextView.setTextSize(float) reads the value in sp.
		if(textSize > 0)
		{
			textView.setTextSize(textSize);
		}

		if(hasSetTextColor)
		{
			textView.setTextColor(textColor);
		}

	}

	/**
	 * Sets the press background color, which is used only when no background resource is set.
	 */
	public void setStateBGColor(int color) {
		this.hasSetBgColor = true;
		this.pressBgColor = color;
	}
}
