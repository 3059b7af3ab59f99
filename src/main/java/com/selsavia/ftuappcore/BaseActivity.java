/*
 * Base activity for the app's screens, giving them a shared setup order. Subclasses set hasTitle,
 * requestProgress or fullScreen before calling super.onCreate and return their layout from
 * getLayoutXML. onCreate then requests the window features, sets the content view and loads the
 * doctor info into the static SharedData once per process. It also starts Flurry with the doctor's
 * key and derives hasLogin. onStart opens a Flurry session and a Branch session, and the Branch
 * referring parameters can overwrite the web fields of the shared doctor info; onStop ends the
 * Flurry session. onResume calls the downloadImages hook, and the class also provides helpers for
 * a simple alert and a single blocking wait dialog.
 */
package com.selsavia.ftuappcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.selsavia.ftuappcore.data.DoctorInfoData;
import com.selsavia.ftuappcore.data.SharedData;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity
{
	/*******************************************************************************************************************
	 ***  Members  
	 *******************************************************************************************************************/

	// Status:
	protected boolean hasLogin = false;
	/**
	 * When false, onCreate removes the window title.
	 */
	protected boolean hasTitle = false;
	/**
	 * When true, onCreate requests the window progress feature and shows the progress bar.
	 */
	protected boolean requestProgress = false;
	/**
	 * When true, the window is laid out full screen, hiding the status bar.
	 */
	protected boolean fullScreen = false;
	
	// Context and activity:
	protected Activity activity;
	/**
	 * Both activity and context point to this instance; they are assigned in onCreate, so they are
	 * null before that.
	 */
	protected Context  context;
	
	/**
	 * Log tag for this class's messages.
	 */
	private final String TAG = "BaseActivity";

	// Descendants override this to provide their layout
	public int getLayoutXML() { return -1; }
	
	
	/**
	 * Holds the value returned by getLayoutXML, where -1 means the subclass sets no layout here.
	 */
	private int layoutId;
	/**
	 * Hook that runs on every onResume; it does nothing unless a subclass overrides it.
	 */
	protected void downloadImages() { }

	/*******************************************************************************************************************
	 ***  Default methods
	 ******************************************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    // Store activity/context:
	    this.activity = this;
	    this.context  = this;
	    
	    // hasTitle:
	    if (!hasTitle)
	    {
	    	// Window features must be requested before setContentView, which is why the flags are
	    	// checked before the layout is applied.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    }
        
	    // Request Progress:
        if (requestProgress)
        {
            // This is also requested before the content view, and it makes the setProgress calls
            // in subclasses visible.
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
        }
        
        
        if (fullScreen)
        {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Subclasses that keep the default of -1 get no content view from this method.
        layoutId = getLayoutXML();
        if (layoutId != -1)
        {
            setContentView(layoutId);
        }
        // Request Progress:
        if (requestProgress)
        {
        	// This runs after setContentView, once the progress feature already exists on the
        	// window.
        	this.setProgressBarVisibility(true);
        }
       
        
	    // load doctor info data to SharedData, initialize Flurry
        loadDoctorData();
        
        // msDoctorInfoData stays null if the asset could not be loaded, and in that case Flurry is
        // not started and hasLogin keeps its default of false.
        if (SharedData.msDoctorInfoData != null)
        {
        	new FlurryAgent.Builder()
            .withLogEnabled(true)
            .build(this, SharedData.msDoctorInfoData.flurryKey);
        	
        	// hasLogin is recomputed from the shared doctor info every time an activity is
        	// created.
        	hasLogin = SharedData.msDoctorInfoData.hasPatientLogin();
		}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Opened in onStart and closed in onStop, so each visible period of the activity counts as
		// one Flurry session.
		FlurryAgent.onStartSession(this);
		
		// Initialize Branch (deep linking)
		initBranch();
	}
	
	private void initBranch()
	{
		// BRANCH DEEP LINKING:
		Branch branch = Branch.getInstance();
	    // The session is initialised with the intent's data URI so that Branch can read the link
	    // that opened the app. The callback runs later, and it only loads data when Branch reports
	    // no error.
	    branch.initSession(new Branch.BranchReferralInitListener()
	    {
	        @Override
	        public void onInitFinished(JSONObject referringParams, BranchError error)
	        {
	            if (error == null)
	            {
	            	loadDeepLinkingData(referringParams);
	            }
	            else 
	            {
	                Log.w(TAG, "Could not initialize Branch: " + error.getMessage());
	            }
	        }
	    }, this.getIntent().getData(), this);
	}
	
	/**
	 * Copies the three web fields from the Branch parameters into the shared doctor info.
	 * optString with a null fallback returns null for any missing key, so partial link data leaves
	 * the existing values untouched.
	 */
	private void loadDeepLinkingData(JSONObject referringParams)
	{
		// Load data!
		String webAppIdentifier = referringParams.optString("web_app_identifier", null);
		String webSalutationName = referringParams.optString("web_salutation_name", null);
		String webCountryCode = referringParams.optString("web_country_code", null);
		
		// All three values are required
		if (webAppIdentifier == null ||
			webSalutationName == null ||
			webCountryCode == null)
		{
			// If any of the three is missing, none are applied, so the fields are never updated
			// from a mix of link data and old data.
			return;
		}
		
		// Set to shared data!
		SharedData.msDoctorInfoData.setWebAppIdentifier(webAppIdentifier);
		SharedData.msDoctorInfoData.setWebSalutationName(webSalutationName);
		SharedData.msDoctorInfoData.setWebCountryCode(webCountryCode);
	}
	
	@Override
	protected void onStop() 
	{
		FlurryAgent.onEndSession(this);  
		super.onStop(); 
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();  
		downloadImages();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause(); 
	}

	
	/*********************************************************************************************************************
	 ** Methods that should be used by the descendants
	 ********************************************************************************************************************/

    protected void loadDoctorData()
    {
        // If doctor data is not loaded, load it from the assets.
        if (SharedData.msDoctorInfoData == null)
        {
        	// The application context is assigned to DoctorInfoData before loading, so the loaded
        	// data does not hold on to this activity.
        	DoctorInfoData.appContext = getApplicationContext();
        	// This loads the doctor info from the assets only on the first call in a process;
        	// later activities reuse the same static instance.
        	SharedData.msDoctorInfoData = DoctorInfoData.loadFromFileAsset(context);
            if (SharedData.msDoctorInfoData != null)
            {
                Log.d(TAG, "Doctor : " + SharedData.msDoctorInfoData.toString());
            }
        }
    }

    /*********************************************************************************************************************
     **		SHOW SIMPLE ALERT MESSAGE
     ********************************************************************************************************************/
    protected void ShowSimpleDialog(String title, String message)
    {
        // The message is parsed as HTML, so tags such as <b> are rendered. A null title leaves the
        // dialog untitled, and the OK button has no listener, so it only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null)
            builder.setTitle(title);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }


    
    /*********************************************************************************************************************
     ** 		SHOW/HIDE WAITING DIALOG
     ********************************************************************************************************************/
	private ProgressDialog      progressDialog;

	/**
	 * Each call creates a new dialog and replaces the field, so hideWait can only close the most
	 * recent one. Cancelling by back press and by touching outside is disabled, so the dialog
	 * stays up until hideWait is called.
	 */
	void showWait(String message)
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	/**
	 * The message only changes while the dialog is showing; if it is not showing, the call does
	 * nothing.
	 */
	void changeWaitMessage(String message)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.setMessage(message);
		}
	}
	
	
	
	void showWait()
	{
		// Default text used when no message is given.
		this.showWait("Please wait...");
	}
	
	/**
	 * Cancels the current wait dialog if it is showing. Otherwise it only logs, so calling it with
	 * no dialog open is harmless.
	 */
	void hideWait()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			Log.d(TAG, "hideWait cancelling...");
			progressDialog.cancel();
		}
		else
		{
			Log.d(TAG, "hideWait progressDialog failed to hide");
		}
	}
}
