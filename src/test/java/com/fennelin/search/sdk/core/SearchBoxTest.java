/*
 * Tests FennelinSearchBoxListener on the host's search_box: suggestions while typing, opening
 * FennelinSearchResultAct by submit, editor action or suggestion pick, the clear button, rolling
 * hot words into the input, the styling setters and TextStyle's underline. Each test builds the
 * listener through initBox, which also finds the input that init fills in. Suggestions and rolled
 * words arrive asynchronously, so tests wait through waitFor or drive the main looper by hand.
 */
package com.fennelin.search.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennelin.search.sdk.SdkTestSupport;
import com.fennelin.search.sdk.act.FennelinSearchResultAct;
import com.fennelin.search.sdk.example.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SearchBoxTest extends SdkTestSupport {

	private FennelinSearchBoxListener.FennelinSearchBoxParams params = new FennelinSearchBoxListener.FennelinSearchBoxParams();
	private FennelinSearchBoxListener listener;
	private AutoCompleteTextView input;

	private void initBox(boolean autoRoll) {
		// autoRoll is set on params before the listener is built from them.
		params.getRollParams().setAutoRoll(autoRoll);
		listener = new FennelinSearchBoxListener(activity, params);
		listener.init(activity.findViewById(R.id.search_box));
		input = activity.findViewById(R.id.fennelin_search_sdk_input);
	}

	private List<String> suggestions() {
		List<String> items = new ArrayList<String>();
		ListAdapter adapter = input.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	@Test
	public void typingShowsStyledSuggestionsFromTheService() throws Exception {
		initBox(false);
		listener.getSugTextStyle().setTextColor(Color.RED);
		listener.getSugTextStyle().setStateBGColor(Color.GRAY);
		// Focus is needed, because without it the adapter's filter fetches nothing, as
		// unfocusedTextFetchesNothing shows.
		input.requestFocus();
		input.setText("fennel s");
		waitFor(() -> input.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("fennel seeds", "fennel soup", "fennel salad"), suggestions());

		TextView row = (TextView) input.getAdapter().getView(0, null, new FrameLayout(activity));
		assertEquals("fennel seeds", row.getText().toString());
		assertEquals(Color.RED, row.getCurrentTextColor());
		row.setPressed(true);
		// Pressing the row switches its StateListDrawable to the GradientDrawable filled with the
		// state background colour.
		assertEquals(Color.GRAY, ((GradientDrawable) row.getBackground().getCurrent()).getColor().getDefaultColor());
	}

	@Test
	public void unfocusedTextFetchesNothing() throws Exception {
		initBox(false);
		// -1 marks that the filter has not answered yet. The input never got focus, so the answer
		// is a count of 0.
		AtomicInteger count = new AtomicInteger(-1);
		((Filterable) input.getAdapter()).getFilter().filter("fennel", count::set);
		waitFor(() -> count.get() >= 0);
		assertEquals(0, count.get());
	}

	@Test
	public void submitEditorActionAndSuggestionPickEachOpenTheResultPage() throws Exception {
		initBox(false);
		input.setText("fennel tea");
		activity.findViewById(R.id.fennelin_search_sdk_submit).performClick();
		Intent intent = startedActivity();
		assertEquals(FennelinSearchResultAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("fennel tea", intent.getStringExtra("query"));
		// The sid is 36 hex-and-dash characters plus _1, and each later search from the same
		// listener raises the suffix, as the _2 below shows.
		assertTrue(intent.getStringExtra("sid").matches("[0-9a-f-]{36}_1"));
		assertEquals("1001_20_3_4", intent.getStringExtra("cid"));

		// The search editor action opens the result page just as the submit button does.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(startedActivity().getStringExtra("sid").endsWith("_2"));

		input.requestFocus();
		input.setText("world");
		waitFor(() -> input.getAdapter().getCount() > 0);
		input.showDropDown();
		// DPAD_DOWN selects the first suggestion and ENTER picks it; idling the looper before each
		// key lets posted work run first.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER }) {
			shadowOf(Looper.getMainLooper()).idle();
			input.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
			input.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("world cup", startedActivity().getStringExtra("query"));
	}

	@Test
	public void emptyQueryOpensNothing() {
		initBox(false);
		activity.findViewById(R.id.fennelin_search_sdk_submit).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void clearButtonShowsWithTextAndEmptiesTheInput() {
		initBox(false);
		View clear = activity.findViewById(R.id.fennelin_search_sdk_clear);
		input.setText("fennel");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void rollTicksPutUserWordsThenEngineWordsIntoTheInput() throws Exception {
		params.getHotWordConfig().setHotWords(new String[] { "user one", "user two" });
		// A 60 s interval keeps the auto roll from ticking again during the test. It is stopped
		// after the first word, and from then on ticks come only from onSchedule.
		params.getRollParams().setInterval(60000);
		initBox(true);
		waitFor(() -> input.length() > 0);
		listener.getRollSchedule().stopRoll();
		assertEquals("user one", input.getText().toString());

		listener.onSchedule();
		waitFor(() -> input.getText().toString().equals("user two"));
		listener.onSchedule();
		// After the two user words, the next tick takes a word from the service's list.
		waitFor(() -> !input.getText().toString().equals("user two"));
		assertTrue(input.getText().toString().matches(SERVICE_WORD));
	}

	@Test
	public void rollWithoutEngineWordsCyclesTheUserWordsAndSkipsWhileFocused() throws Exception {
		params.getHotWordConfig().setHotWords(new String[] { "user one", "user two" });
		params.getHotWordConfig().setAppendFennelinHotWords(false);
		initBox(false);
		for (String expected : new String[] { "user one", "user two", "user one" }) {
			listener.onSchedule();
			waitFor(() -> input.getText().toString().equals(expected));
		}
		// The test relies on each tick posting its text change to the main looper; running one
		// task lands only the first of these two, leaving the second queued.
		listener.onSchedule();
		listener.onSchedule();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("user two", input.getText().toString());
		input.requestFocus();
		listener.onSchedule();
		// Idling runs the queued second tick, which gives user one. The tick made while focused
		// changes nothing, or the cycle would have moved on to user two.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("user one", input.getText().toString());
	}

	@Test
	public void stylingSettersRecolourTheBox() throws Exception {
		initBox(false);
		View box = activity.findViewById(R.id.search_box);
		View submit = activity.findViewById(R.id.fennelin_search_sdk_submit);
		View icon = activity.findViewById(R.id.fennelin_search_sdk_icon);
		listener.setSearchBoxMarginColor(Color.RED);
		listener.setSearchBoxColor(Color.YELLOW);
		listener.setBtnColor(Color.BLUE, Color.BLACK);
		listener.setIconBgColor(Color.GREEN);
		assertEquals(Color.RED, shadowOf((GradientDrawable) box.getBackground()).getStrokeColor());
		assertEquals(Color.YELLOW, ((GradientDrawable) box.getBackground()).getColor().getDefaultColor());
		assertEquals(Color.BLUE, ((GradientDrawable) submit.getBackground().getCurrent()).getColor().getDefaultColor());
		submit.setPressed(true);
		assertEquals(Color.BLACK, ((GradientDrawable) submit.getBackground().getCurrent()).getColor().getDefaultColor());
		assertEquals(Color.GREEN, ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor());

		waitFor(() -> box.getHeight() > 0);
		// The icon is sized to 80% of the box height, cut down to an int: a 50 px box gives a 40
		// px icon.
		int iconSize = (int) (box.getHeight() * 0.8);
		assertEquals(iconSize, icon.getLayoutParams().height);
		listener.showIcon(true);
		assertEquals(View.VISIBLE, icon.getVisibility());
		int marginLeft = activity.getResources().getDimensionPixelSize(R.dimen.fennelin_search_sdk_search_box_icon_marginleft);
		// With the icon shown, the drop-down shifts left by the icon size plus its left margin: a
		// 40 px icon and an 8 px margin give -48. Hiding the icon puts the offset back at 0.
		assertEquals(-(iconSize + marginLeft), input.getDropDownHorizontalOffset());
		listener.showIcon(false);
		assertEquals(0, input.getDropDownHorizontalOffset());
	}

	@Test
	public void underlineKeepsThePaintsOtherFlags() {
		TextView textView = new TextView(activity);
		textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		TextStyle style = new TextStyle();
		style.setUnderLine(true);
		style.updateTextStyle(textView);
		// Underlining ORs UNDERLINE_TEXT_FLAG into the paint's flags, so ANTI_ALIAS_FLAG set
		// earlier stays.
		assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG, textView.getPaint().getFlags());
	}
}
