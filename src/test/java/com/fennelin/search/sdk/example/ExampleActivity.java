package com.fennelin.search.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fennelin.search.sdk.core.FennelinAdHotWordListener;
import com.fennelin.search.sdk.core.FennelinSearchBoxListener;

/**
 * The example host app's screen: a search box and a hot word panel, joined as the README shows.
 */
public class ExampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.example_main);

		new FennelinSearchBoxListener(this).init(findViewById(R.id.search_box));
		// The word panel becomes the first child of hot_words, where ExampleRun reads it.
		new FennelinAdHotWordListener(this).init((LinearLayout) findViewById(R.id.hot_words));
	}
}
