/*
 * Shows a consultation request form, fills its dropdowns from the shared doctor info, and on
 * submit builds a RegistrationData from the fields, validates it and hands it to a RegisterThread.
 * The thread reports back through onRegisterThreadReturn, which posts the result to mHandler, and
 * the handler hides the wait indicator and shows the success or failure dialog.
 * SharedData.msDoctorInfoData.shortConsultForm decides in onCreateView whether the location and
 * preference sections are set up, and getRegistrationData checks the same flag. The host activity
 * must be a BottomNavigation, because every wait and dialog call casts to it.
 */
package com.selsavia.ftuappcore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.selsavia.ftuappcore.data.CountriesData;
import com.selsavia.ftuappcore.data.ProcedureData;
import com.selsavia.ftuappcore.data.RegistrationData;
import com.selsavia.ftuappcore.data.SharedData;
import com.selsavia.ftuappcore.thread.RegisterThread;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/*
 * Takes optional before/after photo Uris as the "beforeImage"/"afterImage" arguments.
 * If either is missing the before/after section is hidden;
 * missing photos are not included in the form submit.
 */
public class RequestConsultation extends Fragment implements RegisterThread.RegisterThreadInterface {
	private final String TAG 						= "RequestConsultation";
	/**
	 * The only message code mHandler acts on, and onRegisterThreadReturn sends every result with
	 * it.
	 */
	private final int HANDLER_REQUEST 				= 1;

	private View rootView;
	private EditText firstNameEditText;
	private EditText lastNameEditText;
	private EditText phoneEditText;
	private EditText emailEditText;
	private EditText cityEditText;
	private EditText stateEditText;
	private EditText commentsEditText;
    /**
     * The five spinners stay null when shortConsultForm is set, because onCreateView only looks
     * them up in the long form.
     */
    private MaterialBetterSpinner countrySpinner;
    private MaterialBetterSpinner practiceLocationSpinner;
    private MaterialBetterSpinner interestedInSpinner;
    private MaterialBetterSpinner contactPreferenceSpinner;
    private MaterialBetterSpinner bestTimeToCallSpinner;
    /**
     * Set by showBeforeImage/showAfterImage from the argument Uris and left null when that
     * argument is absent, so a null here means no photo is attached to the submit.
     */
    private File beforePhotoFile;
    private File afterPhotoFile;
	/**
	 * Read once in onCreateView and used both to build the location spinner and to pick the value
	 * sent, so both use the same array.
	 */
	private String[] practiceLocations;

    /**
     * Only non-null Uris are stored, so a missing photo leaves its key out of the bundle and the
     * later getParcelable check finds nothing.
     */
    public static Fragment newInstance(Uri beforePhoto, Uri afterPhoto) {
		RequestConsultation fragment = new RequestConsultation();
		Bundle args = new Bundle();
		if (beforePhoto != null)
			args.putParcelable("beforeImage", beforePhoto);
		if (afterPhoto != null)
			args.putParcelable("afterImage", afterPhoto);

		fragment.setArguments(args);
		return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.request_consultation, container, false);

		// initViews must run first because getRegistrationData reads these fields on submit. Both
		// show*Image calls hide the same before/after section, so one missing photo hides it even
		// when the other is present, and the present photo's file is still set and sent.
		initViews();
		showDisclaimer();
		showBeforeImage();
		showAfterImage();

		practiceLocations = SharedData.msDoctorInfoData.getPracticeLocations();

		// In the short form only the two containers are hidden; initViews still finds the city and
		// state fields, but they are not read on submit.
		if(SharedData.msDoctorInfoData.shortConsultForm){
			rootView.findViewById(R.id.llPatientLocationContainer).setVisibility(View.GONE);
			rootView.findViewById(R.id.llPreferencesContainer).setVisibility(View.GONE);
		}
		else{
			countrySpinner 				= (MaterialBetterSpinner)rootView.findViewById(R.id.country_spinner);
			interestedInSpinner 				= (MaterialBetterSpinner)rootView.findViewById(R.id.interested_in_spinner);
			practiceLocationSpinner 				= (MaterialBetterSpinner)rootView.findViewById(R.id.practise_location_spinner);
			contactPreferenceSpinner 				= (MaterialBetterSpinner)rootView.findViewById(R.id.contact_preference_spinner);
			bestTimeToCallSpinner 				= (MaterialBetterSpinner)rootView.findViewById(R.id.best_time_to_call_spinner);
			initCountries();
			initInterestedIn(SharedData.msDoctorInfoData.mProcedureData);
			initPractiseLocations(practiceLocations);
			initContactPreference();
			initBestTimeToCall();
		}


		Button btnSubmit = (Button)rootView.findViewById(R.id.btnSubmit);
		// The label is a format string filled with the doctor's salutation name.
		btnSubmit.setText(getResources().getString(R.string.requestConsult_submit, SharedData.msDoctorInfoData.getSalutationName()));
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs on the freshly read form. The wait is shown and the request
				// started only when getErrorMessage returns null; otherwise the message is shown
				// and nothing is sent.
				RegistrationData data = getRegistrationData();
				String errorMsg = getErrorMessage(data);
				if(errorMsg==null)
				{
					((BottomNavigation)getActivity()).showWait();
					new RegisterThread(RequestConsultation.this, data).start();
				}
				else
					((BottomNavigation)getActivity()).ShowSimpleDialog(null, errorMsg);
			}
		});

        // Keeps the soft keyboard from opening when the form appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return rootView;
    }

	private void initViews()
	{
		firstNameEditText 			=		(EditText)rootView.findViewById(R.id.etFirstName);
		lastNameEditText 			=		(EditText)rootView.findViewById(R.id.etLastName);
		phoneEditText 				=		(EditText)rootView.findViewById(R.id.etPhone);
		emailEditText 				=		(EditText)rootView.findViewById(R.id.etEmail);
		cityEditText 				=		(EditText)rootView.findViewById(R.id.etCity);
		stateEditText 				=		(EditText)rootView.findViewById(R.id.etState);
		commentsEditText 			=		(EditText)rootView.findViewById(R.id.etComments);
	}

	/**
	 * Checks first name, last name and email in that order and returns the message for the first
	 * failure, or null when all pass. For example, an empty first name with a bad email reports
	 * only the first name. An empty email and one rejected by Utils.IsValidEmailAddress give the
	 * same message, and phone, comments and spinner values are not checked.
	 */
	private String getErrorMessage(RegistrationData data)
	{
		if (data.first_name.length() <= 0)
            return getString(R.string.requestConsult_firstNameMissing);
        if (data.last_name.length() <= 0)
            return getString(R.string.requestConsult_lastNameMissing);
        if (data.email.length() <= 0 || !Utils.IsValidEmailAddress(data.email))
            return getString(R.string.requestConsult_emailMissing);
		return null;
	}

	private RegistrationData getRegistrationData()
	{
		// A new object on each tap, so edits made between taps are picked up.
		RegistrationData data = new RegistrationData();
		data.appId 					= SharedData.msDoctorInfoData.getAppId();
		data.webAppIdentifier 		= SharedData.msDoctorInfoData.getWebAppIdentifier();

		data.first_name 			= firstNameEditText.getText().toString();
		data.last_name 					= lastNameEditText.getText().toString();
		data.phone_num 				= phoneEditText.getText().toString();
		data.email 					= emailEditText.getText().toString();
		data.comments 				= commentsEditText.getText().toString();
		data.before_photo 			= beforePhotoFile;
		data.after_photo 			= afterPhotoFile;

		// Must match the check in onCreateView: in the short form the spinners were never looked
		// up, so reading them would throw a NullPointerException. In that case the location,
		// contact and interest fields keep whatever RegistrationData starts with.
		if(!SharedData.msDoctorInfoData.shortConsultForm){
			data.city 					= cityEditText.getText().toString();
			data.country 				= countrySpinner.getText().toString();
			data.preferred_contact_method = contactPreferenceSpinner.getText().toString();
			data.preferred_contact_time =  bestTimeToCallSpinner.getText().toString();
			// With one location the spinner is hidden (see initPractiseLocations), so that single
			// entry is sent without asking. With none, the field stays empty.
			data.preferred_practice_location = practiceLocations.length > 1 ? practiceLocationSpinner.getText().toString() : practiceLocations.length == 1 ? practiceLocations[0] : "";
			data.procedure_interest 	= interestedInSpinner.getText().toString();
			data.state 					= stateEditText.getText().toString();
		}
		return data;
	}

	private void showAfterImage()
	{
		// The key is checked before it is read because newInstance leaves it out when no Uri was
		// given.
		if ((getArguments() != null) && (getArguments().getParcelable("afterImage") != null))
		{
			Uri imageUri = getArguments().getParcelable("afterImage");
			// Only the Uri's path is used, so this expects a file Uri. The File goes into the
			// submit, and the decoded bitmap is used only for the preview.
			String imagePath = imageUri.getPath();
			afterPhotoFile = new File(imagePath);
	        ImageView photo = (ImageView) rootView.findViewById(R.id.image_after);
	        photo.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
		else
		{
			rootView.findViewById(R.id.tvBeforeAfter).setVisibility(View.GONE);
			rootView.findViewById(R.id.llBeforeAfter).setVisibility(View.GONE);
		}
	}

	private void showBeforeImage()
	{
		if ((getArguments() != null) && (getArguments().getParcelable("beforeImage") != null))
		{
			// Mirrors showAfterImage for the before photo; either method on its own is enough to
			// hide the section.
			Uri imageUri = getArguments().getParcelable("beforeImage");
			String imagePath = imageUri.getPath();
			beforePhotoFile = new File(imagePath);
	        ImageView photo = (ImageView) rootView.findViewById(R.id.image_before);
	        photo.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
		else
		{
			rootView.findViewById(R.id.tvBeforeAfter).setVisibility(View.GONE);
			rootView.findViewById(R.id.llBeforeAfter).setVisibility(View.GONE);
		}
	}


	private void initBestTimeToCall()
	{
		// The preset text equals the first item, so a value is sent even if the user never opens
		// the list.
		bestTimeToCallSpinner.setText(R.string.requestConsult_anytime);
		String[] items = new String[]{
				getResources().getString(R.string.requestConsult_anytime),
				getResources().getString(R.string.requestConsult_morning),
				getResources().getString(R.string.requestConsult_afternoon),
				getResources().getString(R.string.requestConsult_evening)
		};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
		bestTimeToCallSpinner.setAdapter(adapter);
	}

	private void initContactPreference()
	{
		String[] items = new String[]{
				getResources().getString(R.string.requestConsult_phone),
				getResources().getString(R.string.requestConsult_email)
		};
		// Preset to phone, the first item, so a contact method is always sent.
		contactPreferenceSpinner.setText(items[0]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
		contactPreferenceSpinner.setAdapter(adapter);
	}

	private void initCountries()
	{
        String defaultCountry = SharedData.msDoctorInfoData.getDefaultCountryCode();
        // The country code from doctor info becomes the Locale's region. That region's display
        // name is preset as the country text and is sent unless the user picks another entry.
        Locale locale = new Locale("US", defaultCountry);
        countrySpinner.setText(locale.getDisplayCountry());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CountriesData.getCountries());
        countrySpinner.setAdapter(adapter);
	}

	private void initInterestedIn(ArrayList<ProcedureData> procedureData)
	{
		// When procedures exist, the first name is preset and the list keeps their order. When
		// there are none, the spinner is hidden and never gets an adapter.
		if(procedureData.size() > 0){
            interestedInSpinner.setText(procedureData.get(0).name);

			String[] items = new String[procedureData.size()];
			for (int i=0; i<items.length; i++){
                items[i] = procedureData.get(i).name;
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
			interestedInSpinner.setAdapter(adapter);
		}
		else{
            interestedInSpinner.setVisibility(View.GONE);
		}
	}
	private void initPractiseLocations(String[] practiceLocations)
	{

		// Only two or more locations need a choice: for example, {A, B} presets A and lets the
		// user switch. With one or zero locations the spinner is hidden, and getRegistrationData
		// sends the single entry or an empty string.
		if(practiceLocations.length > 1){
            practiceLocationSpinner.setText(practiceLocations[0]);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, practiceLocations);
			practiceLocationSpinner.setAdapter(adapter);
		}
		else{
            practiceLocationSpinner.setVisibility(View.GONE);
		}
	}

	private void showDisclaimer()
	{
		TextView disclaimer = (TextView)rootView.findViewById(R.id.tvDisclaimer);
		// When doctor info has no disclaimer the view is hidden rather than left blank.
		if(SharedData.msDoctorInfoData.hasConsultDisclaimer())
		{
			disclaimer.setText(SharedData.msDoctorInfoData.request_consult_disclaimer);
		}
		else
		{
			disclaimer.setVisibility(View.GONE);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it handles messages on the looper of the
	 * thread that created the fragment. onRegisterThreadReturn moves the result here before any
	 * view or dialog work.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// A result that arrives after the form has left its activity (e.g. on rotation) has
			// nowhere to show.
			if (getActivity() == null)
			{
				return;
			}
            ((BottomNavigation) getActivity()).hideWait();
			if(msg.what==HANDLER_REQUEST)
			{
				// The Boolean boxed by onRegisterThreadReturn: true leads to the confirmation
				// dialog, false to the error dialog.
				Boolean success = (Boolean)msg.obj;
				if(success)
				{
                    FlurryAgent.logEvent("Request Consult - Submitted");
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(getResources().getString(R.string.requestConsult_submittedBody,SharedData.msDoctorInfoData.getSalutationName()));
					// OK and cancel (back, or a tap outside) both return to Home with CLEAR_TOP
					// and finish this activity, so back can't reach the submitted form again.
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
					    	Intent intent = new Intent(getActivity(), Home.class);
					    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    	startActivity(intent);
					    	getActivity().finish();
						}
					});
			    	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
					    	Intent intent = new Intent(getActivity(), Home.class);
					    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    	startActivity(intent);
					    	getActivity().finish();
						}
					});

					builder.show();
				}
				else{
                    FlurryAgent.logEvent("Request Consult - Submission Failed");
					((BottomNavigation)getActivity()).ShowSimpleDialog(null, getString(R.string.requestConsult_errorBody));
				}
			}
		}
	};

	@Override
	public void onRegisterThreadReturn(boolean success, String result)
	{
		// The thread's response text is only logged; the screen decides on success alone.
		if(result!=null)
		{
			Log.d(TAG, result);
		}
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REQUEST, new Boolean(success)));
	}
}
