/*
 * Opens the page at Constants.ramsunsearchlink in this screen's web view.
 */
package com.solnemex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The live invoice search page, kept inside this screen's web view.
 */
public class WebSearch extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.websearch);

		WebView webview = (WebView) findViewById(R.id.MyWebview);
		// Without a WebViewClient, following a link would hand the URL to another app instead of
		// loading it here.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(Constants.ramsunsearchlink);
	}
}
