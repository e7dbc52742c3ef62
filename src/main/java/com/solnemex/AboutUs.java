/*
 * Shows an HTML page, taken from a string resource, in a web view when the screen is created.
 */
package com.solnemex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the about text in a web view.
 */
public class AboutUs extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		WebView webview = (WebView) findViewById(R.id.webview);
		// loadData takes the markup itself rather than a URL, and naming UTF-8 keeps non-ASCII
		// text in the resource readable.
		webview.loadData(getString(R.string.englishabout), "text/html; charset=utf-8", "utf-8");
	}
}
