package com.selsavia.ftuappcore;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selsavia.ftuappcore.data.ProcedureData;

public class ProcedureDetails extends BaseActivity {
	/**
	 * Static handoff: setData must run before this activity starts, since onCreate reads it. After
	 * a process restart it is null, and the screen closes.
	 */
	private static ProcedureData msProcedureData;

	private WebView wvWebView;

	public static void setData(ProcedureData procedureData) {
		msProcedureData = procedureData;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.procedure_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both flags are set ahead of super.onCreate. Set after it, they would only apply once the
		// base setup had already run.
		hasTitle = true;
		requestProgress = true;
		super.onCreate(savedInstanceState);
		// After a process restart the procedure set by setData is gone, and the screen closes.
		if (msProcedureData == null) {
			finish();
			return;
		}

		TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
		tvTitle.setText(msProcedureData.name);

		wvWebView = (WebView) findViewById(R.id.wvWebView);

		wvWebView.setWebViewClient(new MyWebViewClient());

		wvWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView reports 0–100 while Activity.setProgress expects 0–10000, e.g. 50
				// becomes 5000.
				ProcedureDetails.this.setProgress(progress * 100);
			}
		});

		wvWebView.getSettings().setJavaScriptEnabled(true);

		// A non-empty url loads remotely. Otherwise the page comes from the bundled assets.
		if (msProcedureData.url != null && msProcedureData.url.length() > 0)
			wvWebView.loadUrl(msProcedureData.url);
		else
			wvWebView.loadUrl("file:///android_asset/" + msProcedureData.file);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first and leaves the screen only when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvWebView.canGoBack()) {
			wvWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Setting any WebViewClient keeps link navigation inside this WebView instead of handing it to
	 * a browser.
	 */
	private class MyWebViewClient extends WebViewClient {
	}
}
