/*
 * Shows a tips page from the app's HTML assets in a WebView, with the window progress bar tracking
 * the page load. It counts how many times it has been shown under the bariatricTutorialShown key
 * in the App preferences, and callers can read that count through timesShown. The caller passes in
 * a targetIntent and a requestCode. Pressing OK starts that target for a result, and when the
 * target returns, this activity forwards its result code and data to its own caller and finishes.
 * The back key walks the WebView's history before it closes the activity.
 */
package com.selsavia.ftuappcore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class BariatricTutorial extends BaseActivity
{
	/**
	 * Log tag for this activity's messages.
	 */
	private final String TAG = "BariatricTutorial";
	private WebView wvWebView;
	
	/*******************************************************************************************************************
	 ***  Public  
	 ******************************************************************************************************************/
	public static int timesShown(Context context)
	{
		// Reads the display count from the private App preferences and returns 0 if the tutorial
		// has never been shown.
		SharedPreferences sharedPreferences = context.getSharedPreferences("App", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("bariatricTutorialShown", 0);
	}

	@Override
	public int getLayoutXML() 
	{
		return R.layout.bariatric_tutorial;
	}
	
	/*******************************************************************************************************************
	 ***  OVERRIDES  
	 ******************************************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// These flags must be set before super.onCreate, because BaseActivity reads them there to
		// request window features before it sets the content view.
		hasTitle = true;
		requestProgress = true;
	    super.onCreate(savedInstanceState);

	    Log.i(TAG, "Showing Bariatric Tutorial");
	    
	    // Title:
	    TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
	    txtTitle.setText("Tips");
	    
	    // Target activity:
	    final Intent targetIntent = getIntent().getParcelableExtra("targetIntent");
	    // The request code defaults to 0 when the caller supplied none, and it is passed unchanged
	    // to startActivityForResult.
	    final int    requestCode  = getIntent().getIntExtra("requestCode", 0);

		// OK Button:
	    Button btnOk = (Button) findViewById(R.id.btnOk);
	    btnOk.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{
				// The target runs on top of this activity, and its result comes back through
				// onActivityResult below.
				startActivityForResult(targetIntent, requestCode);
				
			}});
	    
	    
	    // WebView:
	    wvWebView = (WebView) findViewById(R.id.wvWebView);
	    // With a WebViewClient installed, links in the page load inside this WebView instead of
	    // being handed to a browser.
	    wvWebView.setWebViewClient(new MyWebViewClient());
	    
	    wvWebView.setWebChromeClient(new WebChromeClient()
	    {
	         public void onProgressChanged(WebView view, int progress) 
	         {
	             // WebChromeClient reports progress from 0 to 100, while the window progress bar
	             // uses 0 to 10000, so the value is multiplied by 100; for example, 45 becomes
	             // 4500.
	             setProgress(progress * 100);
	         }
	    });
	    
	    wvWebView.getSettings().setJavaScriptEnabled(true);
	    // The tips page is loaded from the assets folder, so no network access is needed.
	    wvWebView.loadUrl("file:///android_asset/html/bariatric_tutorial.html");
	    
	    // Increase "times shown":
	    setTimesShown(timesShown(this) + 1);
	}
	
	
	/**
	 * Stores the count in the same preferences file and key that timesShown reads; apply() writes
	 * the value asynchronously.
	 */
	private void setTimesShown(int i)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("App", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putInt("bariatricTutorialShown", i);
	    editor.apply();
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    // The target's result code and data are passed straight through to this activity's caller
	    // for any request code. Finishing then removes the tutorial, so going back does not return
	    // to it.
	    super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode, data);
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	 // Back first moves back through pages visited inside the WebView, and only when there is no
	 // history does it fall through to the default handling, which closes the activity.
	 if ((keyCode == KeyEvent.KEYCODE_BACK) && wvWebView.canGoBack()) 
	 {
		 wvWebView.goBack();
		 return true;
	 }
	 return super.onKeyDown(keyCode, event);
	}
	
	
	/*******************************************************************************************************************
	 ***  INNER CLASS
	 ******************************************************************************************************************/
	private class MyWebViewClient extends WebViewClient 
	{
	}
}
