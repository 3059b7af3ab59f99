/*
 * Login tab of BottomNavigation: a WebView that loads the patient access URL from the shared
 * doctor data, keeps links inside itself and has JavaScript on.
 */
package com.selsavia.ftuappcore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsavia.ftuappcore.data.SharedData;

/**
 * Login tab: the doctor's patient_access page.
 */
public class PatientLogin extends Fragment {

	public static Fragment newInstance() {
		return new PatientLogin();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root of the web_view layout is the WebView itself. It is not attached here, because
		// the fragment manager adds the returned view.
		WebView wvWebView = (WebView) inflater.inflate(R.layout.web_view, container, false);
		wvWebView.setWebViewClient(new WebViewClient());
		wvWebView.getSettings().setJavaScriptEnabled(true);
		// SharedData is read each time the view is created, so msDoctorInfoData must already be
		// loaded.
		wvWebView.loadUrl(SharedData.msDoctorInfoData.patient_access);
		return wvWebView;
	}
}
