/*
 * Shows search results for a query in a WebView. onCreate inflates the layout, initView binds the
 * WebView and progress bar, and initData builds the result URL from the query, sid and cid extras,
 * configures the WebView and loads the page. The nested clients drive the progress bar from page
 * events, dismiss JavaScript alerts, send tel and wtai phone links to the dialer, and pass
 * downloads to another app through ACTION_VIEW. The back key walks back through the WebView
 * history before it leaves the activity.
 */
package com.fennelin.search.sdk.act;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fennelin.search.sdk.rpc.RPCClient;
import com.fennelin.search.sdk.util.Constants;
import com.fennelin.search.sdk.util.ResFinder;

/**
 * 搜索结果
 * 
 */
public class FennelinSearchResultAct extends Activity {
	private WebView webView;
	private ProgressBar pb;
	private ResFinder resFinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resFinder = new ResFinder(this);
		setContentView(resFinder.getLayout("fennelin_search_sdk_search_result"));
		// initView must run first, because initData uses the webView it finds.
		initView();
		initData();
	}

	protected void initData() {
		Bundle extras = getIntent().getExtras();
		String query = extras.getString("query");
		String sid = extras.getString("sid");
		String cid = extras.getString("cid");

		// Only the query is URL-encoded, through RPCClient.encode; sid and cid are appended as
		// given.
		String url = new StringBuilder("http://search.example/s.m?q=")
				.append(RPCClient.encode(query)).append("&wver=t").append("&sid=")
				.append(sid).append("&cid=").append(cid).toString();
		if (Constants.DEBUG) {
			Log.d("easousdktag", "url " + url);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.supportZoom();
		webSettings.setBuiltInZoomControls(true);

		webSettings.setDomStorageEnabled(true);// js存储不丢失
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.loadUrl(url);

		webView.setWebChromeClient(new DWebChromeClient());
		webView.setWebViewClient(new DWebViewClient());
		webView.setDownloadListener(new DWebViewDownLoadListener());

	}

	protected void initView() {
		webView = findViewById(resFinder.getId("fennelin_search_sdk_webview"));
		pb = findViewById(resFinder.getId("fennelin_search_sdk_pb"));
	}

	private final class DWebChromeClient extends WebChromeClient {

		/**
		 * The alert is confirmed at once and true is returned, so no dialog appears and the page's
		 * script carries on.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}
	}

	private class DWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			// WebView.getProgress reports 0 to 100, and that value is copied into the bar as each
			// resource loads.
			pb.setProgress(view.getProgress());
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each new page shows the bar at 1. onPageFinished then sets it to 100 and hides it.
			pb.setProgress(1);
			pb.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pb.setProgress(100);
			pb.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String number = "";

			if (url.startsWith("wtai://wp/mc;")) {
				number = url.substring(13);
			}

			else if (url.startsWith("tel:")) {
				number = url.substring(4);
			}

			// Only phone links are consumed here. Returning true keeps the WebView from loading
			// them, and false lets any other URL load in place.
			if (number != null && !"".equals(number)) {
				StringBuilder telNumber = new StringBuilder();
				telNumber.append("tel:").append(number.trim());
				Uri uri = Uri.parse(telNumber.toString());
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
				try {
					startActivity(dialIntent);
				} catch (ActivityNotFoundException e) {
					// No dialer app: the link is consumed and nothing opens.
				}
				return true;
			} else {
				return false;
			}

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is history. Otherwise the default handling
		// runs and leaves the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class DWebViewDownLoadListener implements DownloadListener {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The WebView does not handle downloads itself; the URL goes to whatever app handles
			// ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			FennelinSearchResultAct.this.startActivity(intent);
		}
	}
}
