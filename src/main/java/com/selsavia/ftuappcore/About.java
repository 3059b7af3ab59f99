/*
 * Shows the about page as a fragment, choosing between two displays based on the shared doctor
 * info in SharedData. When there is no bio file, it shows the bio text with the doctor photo and
 * practice logo loaded from the branding assets. Otherwise it hides that container and loads the
 * named HTML asset into a WebView. That WebView keeps link navigation inside itself and has zoom
 * controls and JavaScript turned on.
 */
package com.selsavia.ftuappcore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavia.ftuappcore.data.SharedData;

public class About extends Fragment
{
	

	/**
	 * Static factory; the fragment needs no arguments, because everything it shows comes from
	 * SharedData.msDoctorInfoData.
	 */
	public static Fragment newInstance()
	{
		return new About();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.about, container, false);
		
		LinearLayout llBioContainer = (LinearLayout) view.findViewById(R.id.llBioContainer);
		WebView wvWebView = (WebView) view.findViewById(R.id.wvWebView);
		// Without a bio file, the bio text and branding images are shown. Otherwise the WebView
		// shows the asset named by bio_file.
		if (SharedData.msDoctorInfoData.hasNoBioFile())
		{
			llBioContainer.setVisibility(View.VISIBLE);
			wvWebView.setVisibility(View.GONE);
			
			TextView txtBio     = (TextView)  view.findViewById(R.id.txtBio);     
			ImageView ivDrPhoto = (ImageView) view.findViewById(R.id.ivDrPhoto);
			ImageView ivPracticeLogo  = (ImageView) view.findViewById(R.id.ivPracticeLogo);
			
	        // Set values on UI:
	        txtBio.setText(SharedData.msDoctorInfoData.bio);
	        ivDrPhoto.setImageBitmap(Utils.getImageFromAsset(getActivity(), "branding/dr_photo.png"));
	        ivPracticeLogo.setImageBitmap(Utils.getImageFromAsset(getActivity(), "branding/practice_logo.png"));
		}
		else
		{
			llBioContainer.setVisibility(View.GONE);
			wvWebView.setVisibility(View.VISIBLE);
			
			wvWebView.loadUrl("file:///android_asset/" + SharedData.msDoctorInfoData.bio_file);
            // Both overrides load the requested URL into this same WebView and return true. Links
            // therefore open in place rather than in an external browser. The String overload
            // serves older API levels and the WebResourceRequest overload serves newer ones.
            wvWebView.setWebViewClient(new WebViewClient()
            {
            	@SuppressWarnings("deprecation")
				@Override
            	public boolean shouldOverrideUrlLoading(WebView view, String url) 
    		    {
    			    view.loadUrl(url);
    			    return true;
    			}
            	@Override
        		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) 
        		{
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });
            // Zoom controls and JavaScript are enabled on this WebView's settings, and NORMAL
            // layout renders the page without reflowing its columns.
            wvWebView.getSettings().setBuiltInZoomControls(true);
            wvWebView.getSettings().setJavaScriptEnabled(true);
            wvWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		
		return view;
	}
}
