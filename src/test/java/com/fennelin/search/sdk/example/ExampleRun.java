/*
 * Drives ExampleActivity the way a user would and prints what appears: the hot word rolled into
 * the box, the panel's words, the suggestions for fennel, and the result URLs that a box search
 * and a hot word click open. It extends no test base, so it starts the stub service itself and
 * skips the static resets that SdkTestSupport does.
 */
package com.fennelin.search.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennelin.search.sdk.SdkTestSupport;
import com.fennelin.search.sdk.act.FennelinSearchResultAct;
import com.fennelin.search.stub.StubSearchService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example host app under Robolectric against the stand-in service and prints what a
 * user would see. Not one of the tests: the README's example command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		StubSearchService.start();
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		AutoCompleteTextView input = activity.findViewById(R.id.fennelin_search_sdk_input);
		// ExampleActivity's init adds the panel as the first child of hot_words.
		ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hot_words)).getChildAt(0);

		// Both the rolled word and the panel load asynchronously, so the run waits for both before
		// printing.
		SdkTestSupport.waitFor(() -> input.length() > 0 && panel.getChildCount() > 0);
		System.out.println("The search box rolls the hot word: " + input.getText());
		List<CharSequence> hotWords = new ArrayList<CharSequence>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			hotWords.add(((TextView) panel.getChildAt(i)).getText());
		}
		System.out.println("Hot words in the panel: " + hotWords);

		input.requestFocus();
		input.setText("fennel");
		ListAdapter adapter = input.getAdapter();
		SdkTestSupport.waitFor(() -> adapter.getCount() > 0);
		List<Object> suggestions = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			suggestions.add(adapter.getItem(i));
		}
		System.out.println("Suggestions for \"fennel\": " + suggestions);

		// The box still holds fennel here, so this search is for fennel.
		activity.findViewById(R.id.fennelin_search_sdk_submit).performClick();
		System.out.println("Result page after a search from the box: " + resultUrl(shadowOf(activity).getNextStartedActivity()));
		TextView hotWord = (TextView) panel.getChildAt(0);
		hotWord.performClick();
		System.out.println("Result page after a search from the hot word \"" + hotWord.getText() + "\": "
				+ resultUrl(shadowOf(activity).getNextStartedActivity()));
	}

	/**
	 * Opens the result activity from the started intent and reads the URL its WebView loaded; the
	 * intent's extras decide that URL.
	 */
	private static String resultUrl(Intent intent) {
		FennelinSearchResultAct result = Robolectric.buildActivity(FennelinSearchResultAct.class, intent).setup().get();
		return shadowOf((WebView) result.findViewById(R.id.fennelin_search_sdk_webview)).getLastLoadedUrl();
	}
}
