package com.selsavia.ftuappcore;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the URL that the caller puts in the Intent's action.
 */
public class MyWebView extends BaseActivity {
	private WebView wvWebView;

	@Override
	public int getLayoutXML() {
		return R.layout.web_view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wvWebView = findViewById(R.id.wvWebView);
		// Any WebViewClient keeps the links inside this WebView.
		wvWebView.setWebViewClient(new WebViewClient());
		wvWebView.getSettings().setJavaScriptEnabled(true);
		wvWebView.loadUrl(getIntent().getAction());
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history first.
		if (wvWebView.canGoBack()) {
			wvWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
