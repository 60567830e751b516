/*
 * Tests the hot word panel that FennelinAdHotWordListener adds to the host's hot_words layout,
 * FennelinHotWordLayout's line limit, and the panel's behaviour: which and how many service words
 * it shows, the ad beside it, rolling, word clicks, styling, and the maxNum and lineNum limits.
 * Words arrive asynchronously, so checks on the panel's words first wait through waitFor.
 */
package com.fennelin.search.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.search.sdk.SdkTestSupport;
import com.fennelin.search.sdk.example.R;
import com.fennelin.search.sdk.wiget.FennelinHotWordLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HotWordPanelTest extends SdkTestSupport {

	private FennelinAdHotWordListener.FennelinAdHotWordParams params = new FennelinAdHotWordListener.FennelinAdHotWordParams();
	private LinearLayout container;

	private ViewGroup initPanel(FennelinAdHotWordListener listener) throws Exception {
		container = activity.findViewById(R.id.hot_words);
		// The panel is added as a new child, so its index is the child count before init; waiting
		// for its first word covers the asynchronous load.
		int index = container.getChildCount();
		listener.init(container);
		ViewGroup words = (ViewGroup) container.getChildAt(index);
		waitFor(() -> words.getChildCount() > 0);
		return words;
	}

	private static List<String> texts(ViewGroup words) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < words.getChildCount(); i++) {
			texts.add(((TextView) words.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	@Test
	public void panelShowsServiceWordsInItsLinesBesideTheAdAndRolls() throws Exception {
		params.setMaxNum(4);
		params.getRollParams().setAutoRoll(false);
		params.getRollParams().setInterval(60000);
		FennelinAdHotWordListener listener = new FennelinAdHotWordListener(activity, params);
		ViewGroup words = initPanel(listener);
		assertEquals(4, words.getChildCount());
		assertTrue(texts(words).toString(), texts(words).stream().allMatch(w -> w.matches(SERVICE_WORD)));
		// With the ad shown, the ad layout follows the words at index 1, and its targeting carries
		// the cid 1001_20_3_8.
		assertTrue(container.getChildAt(1) instanceof AdSwitchLayout);
		assertEquals("1001_20_3_8", AdTargeting.getExtra("cid"));
		waitFor(() -> words.getHeight() > 0);
		// Once laid out, the panel is as tall as one word, so the four words sit on a single line.
		assertEquals(words.getChildAt(0).getHeight(), words.getHeight());

		// a roll tick loads the words again, and they replace the shown ones after the out animation
		View first = words.getChildAt(0);
		// Auto roll was turned off above, so the tick comes only from this call.
		listener.getRollSchedule().startRoll();
		waitFor(() -> first.getParent() == null && words.getChildCount() == 4);
	}

	@Test
	public void hotWordClickSearchesWithThePlainOrBusinessCid() throws Exception {
		// maxNum 100 takes all of the service's words, so every word looked up by text below is
		// present.
		params.setMaxNum(100);
		params.getRollParams().setAutoRoll(false);
		ViewGroup words = initPanel(new FennelinAdHotWordListener(activity, params));
		List<String> texts = texts(words);
		words.getChildAt(texts.indexOf("fennel tea")).performClick();
		assertEquals("fennel tea", startedActivity().getStringExtra("query"));
		// These two words carry different types, so HotWordBean.getCid gives them different cids.
		words.getChildAt(texts.indexOf("fennel seeds")).performClick();
		assertEquals("1001_20_3_6", startedActivity().getStringExtra("cid"));
		words.getChildAt(texts.indexOf("world cup")).performClick();
		assertEquals("1001_20_3_5", startedActivity().getStringExtra("cid"));
	}

	@Test
	public void panelStylingAndCustomWordLayout() throws Exception {
		params.setShowAd(false);
		params.getRollParams().setAutoRoll(false);
		FennelinAdHotWordListener listener = new FennelinAdHotWordListener(activity, R.layout.fennelin_search_sdk_sug_item, params);
		// setBackGroundColor needs the container that init receives; before init it throws
		// NullPointerException.
		assertThrows(NullPointerException.class, () -> listener.setBackGroundColor(Color.RED, Color.WHITE));
		listener.getTextStyle().setTextColor(Color.BLUE);
		ViewGroup words = initPanel(listener);
		// With setShowAd(false) no ad layout is added, so the panel is the container's only child.
		assertEquals(1, container.getChildCount());
		listener.setBackGroundColor(Color.RED, Color.WHITE);

		GradientDrawable background = (GradientDrawable) container.getBackground();
		assertEquals(Color.RED, shadowOf(background).getStrokeColor());
		assertEquals(Color.WHITE, background.getColor().getDefaultColor());
		TextView word = (TextView) words.getChildAt(0);
		// Words are inflated from the given layout resource, so they take its view id, and the
		// text style set before init is applied to each word.
		assertEquals(R.id.fennelin_search_sdk_summary, word.getId());
		assertEquals(Color.BLUE, word.getCurrentTextColor());
	}

	@Test
	public void maxNumIsClampedAndLineNumResetsIt() throws Exception {
		params.getRollParams().setAutoRoll(false);
		params.setMaxNum(0);
		// A maxNum of 0 is raised to 1.
		assertEquals(1, initPanel(new FennelinAdHotWordListener(activity, params)).getChildCount());
		params.setLineNum(2);
		// Once lineNum is set, maxNum 0 no longer limits the count: the panel takes 11 words, as
		// many as the service returns in ClientsTest.
		assertEquals(11, initPanel(new FennelinAdHotWordListener(activity, params)).getChildCount());
	}

	@Test
	public void layoutDropsLinesPastItsLimit() {
		FennelinHotWordLayout layout = new FennelinHotWordLayout(activity);
		for (int i = 0; i < 5; i++) {
			View word = new View(activity);
			word.setLayoutParams(new ViewGroup.LayoutParams(100, 20));
			layout.addView(word);
		}
		layout.setLineLimit(2);
		// Each child measures 100x20 within 250 px. Child 2 at x 200 would end at 300, so it wraps
		// to y 20, with child 3 beside it at x 100. Child 4 wraps to a third line, which is past
		// the limit of 2.
		layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, 250, layout.getMeasuredHeight());
		// The third-line wrap moves y to 40 and resets the line height to 0, so flow returns 40 +
		// 0; child 4 is laid out with no size.
		assertEquals(40, layout.getHeight());
		assertEquals(100, layout.getChildAt(1).getLeft());
		assertEquals(20, layout.getChildAt(2).getTop());
		assertEquals(100, layout.getChildAt(3).getWidth());
		assertEquals(0, layout.getChildAt(4).getWidth());
	}
}
