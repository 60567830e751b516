/*
 * Tests FennelinSearchResultAct under Robolectric. Each test opens it with query, sid and cid
 * extras, then checks through the WebView's shadow the URL it loads, its settings, how its
 * WebViewClient treats tel, wtai and http links, where downloads go, the progress bar and the back
 * key.
 */
package com.fennelin.search.sdk.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fennelin.search.sdk.example.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActTest {

	private FennelinSearchResultAct act;
	private WebView webView;
	private ShadowWebView shadowWebView;

	@Before
	public void openResultPage() {
		Intent intent = new Intent().putExtra("query", "fennel tea").putExtra("sid", "abc_1").putExtra("cid", "1001_20_3_4");
		act = Robolectric.buildActivity(FennelinSearchResultAct.class, intent).setup().get();
		webView = act.findViewById(R.id.fennelin_search_sdk_webview);
		shadowWebView = shadowOf(webView);
	}

	/**
	 * Asserts that the client takes the link over (returns true) and that the activity then
	 * started an ACTION_DIAL intent; returns that intent's data for the caller to compare.
	 */
	private String dialed(String url) {
		assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, url));
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		return intent.getData().toString();
	}

	@Test
	public void loadsTheResultUrlAndDialsTelLinks() {
		// The query is form-encoded, so its space becomes +, and the sid and cid extras are
		// carried into the URL unchanged after wver=t.
		assertEquals("http://search.example/s.m?q=fennel+tea&wver=t&sid=abc_1&cid=1001_20_3_4", shadowWebView.getLastLoadedUrl());
		WebSettings settings = webView.getSettings();
		assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getBuiltInZoomControls()
				&& settings.getUseWideViewPort() && settings.getLoadWithOverviewMode());
		assertFalse(settings.getAllowFileAccess());
		assertEquals("tel:10086", dialed("tel:10086"));
	}

	@Test
	public void wtaiLinksDialOtherLinksLoadAndDownloadsGoToView() {
		// The number after the semicolon of a wtai link is dialled as a tel URI.
		assertEquals("tel:10010", dialed("wtai://wp/mc;10010"));
		WebViewClient client = shadowWebView.getWebViewClient();
		// A tel link with no number is not taken over, and neither is an http link, which the
		// WebView loads itself.
		assertFalse(client.shouldOverrideUrlLoading(webView, "tel:"));
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://search.example/s.m?q=x"));

		shadowWebView.getDownloadListener().onDownloadStart("http://search.example/a.apk", "", "", "application/octet-stream", 1);
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://search.example/a.apk", view.getDataString());
	}

	@Test
	public void progressBarFollowsThePageAndBackStepsThroughHistory() {
		ProgressBar pb = act.findViewById(R.id.fennelin_search_sdk_pb);
		WebViewClient client = shadowWebView.getWebViewClient();
		client.onPageStarted(webView, "http://search.example/", null);
		assertEquals(View.VISIBLE, pb.getVisibility());
		// A page start shows the bar at progress 1, and a page finish hides it.
		assertEquals(1, pb.getProgress());
		client.onPageFinished(webView, "http://search.example/");
		assertEquals(View.GONE, pb.getVisibility());

		// When there is history to go back to, the back key steps the WebView back once and
		// reports the key as handled.
		shadowWebView.setCanGoBack(true);
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowWebView.getGoBackInvocations());
	}
}
