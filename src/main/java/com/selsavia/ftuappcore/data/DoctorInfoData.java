/*
 * Holds the practice and doctor profile loaded from the bundled DoctorInfo.xml asset, along with
 * its lists of videos, procedures, contacts, photos and social accounts. loadFromFileAsset builds
 * an empty instance and hands it to the XML parser, which fills the fields through getValueFromXML
 * and the public lists. The static appContext must be set before loading, because the constructor,
 * the localized setters and several getters read resources through it. The web salutation, app
 * identifier and country code are not fields at all; they are stored in and read from
 * AppSharedPreferences.
 */
package com.selsavia.ftuappcore.data;

import android.content.Context;
import android.text.TextUtils;

import com.selsavia.ftuappcore.R;
import com.selsavia.ftuappcore.Utils;
import com.selsavia.ftuappcore.tools.AppSharedPreferences;
import com.selsavia.ftuappcore.xml.XMLDoctorInfoDataParser;
import com.selsavia.ftuappcore.xml.XMLResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;

public class DoctorInfoData 
{	
	/**
	 * Shared context used by the constructor and most methods. Loading while it is null fails in
	 * the private constructor.
	 */
	public static Context appContext;

	public String appId = "";
	public String flurryKey = "";
	public String firstname = "";
	public String lastname = "";
	public String title = "";
	public String bio = "";
	public String bio_file = "";
	public String patient_access = "";	
	public String practice_name = "";
	public String surgery_type = "";
	public Boolean allow_send_photo_to_dr;
	public String proceduresFooter;
	
	public ArrayList<YoutubeData> mYoutubeData = new ArrayList<>();
	public ArrayList<ProcedureData> mProcedureData = new ArrayList<>();
	public ArrayList<ContactData> mContactData = new ArrayList<>();
	
	public ArrayList<CategoriesData> mCategoriesData = new ArrayList<>();
	public ArrayList<PhotoData> mPhotoData = new ArrayList<>();
	public ArrayList<FacebookData> mFacebookData = new ArrayList<>();
	public ArrayList<InstagramData> mInstagramData = new ArrayList<>();
	public ArrayList<String> mSamplePhotos = new ArrayList<>();
	public Map<String, String> mTheme = new HashMap<>();
	
	public Boolean shortConsultForm;
	public String request_consult_string;
	
	public String feedback_button_title;
	
	public String request_consult_disclaimer;
	
	/**
	 * Private, so instances come only from loadFromFileAsset. Defaults are set here before parsing
	 * can override them.
	 */
	private DoctorInfoData(){
		allow_send_photo_to_dr = true;
		proceduresFooter = null;
		shortConsultForm = true;
		feedback_button_title = appContext.getResources().getString(R.string.requestConsult_title);
		request_consult_string = appContext.getResources().getString(R.string.requestConsult_title);
	}
	
	
	/**
	 * Returns null when the asset cannot be parsed or the response is not marked successful; the
	 * exception is only printed.
	 */
	public static DoctorInfoData loadFromFileAsset(Context context)
	{
		InputSource input = Utils.getInputSourceAssetFile(context, "DoctorInfo.xml");
		
		XMLDoctorInfoDataParser parser;
		DoctorInfoData data = null;
		
		parser = new XMLDoctorInfoDataParser(new DoctorInfoData());
		XMLResponseParser response_parser = new XMLResponseParser(parser);
		try {
			response_parser.Parse(input);
			
			// The exception is thrown so that both parse errors and unsuccessful responses leave
			// data null.
			if (!parser.IsSuccessResponse()) throw new Exception("Failed to load data");
			
			data = parser.getData();			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Index 0 maps to "sample_photos/sample_photo01.jpg" and index 9 to "sample_photo10.jpg".
	 */
	public static String getSamplePhotoFilePath(int index)
	{
		return "sample_photos/sample_photo" + pad(index + 1) + ".jpg";
	}
	
	private static String pad(int c) {
	    // Single digits get a leading zero; 5 gives "05", while 12 and 100 pass through unchanged.
	    return c < 10 ?  "0" + c : "" + c;
	}

    public String toString() 
    {
    	return  "Name : " + this.firstname + " " + this.lastname + ", " + 
    			"title : " + this.title + ", " +
    	        "appid : " + this.appId + ", " +
    	        "flurry : " + this.flurryKey + ", " +
    	        "youtube: " + this.mYoutubeData + ", " +
    	        "instagram: " + this.mInstagramData;
    }
    
    /**
     * Builds one "city, state" label per contact with a city, for example "Austin, TX". Contacts
     * with an empty city are skipped, and an empty state still leaves the trailing ", ".
     */
    public String[] getPracticeLocations()
    {
    	ArrayList<String> citystates = new ArrayList<>();
    	for (int i = 0; i < mContactData.size(); i++)
    	{
    		AddressData address = mContactData.get(i).mAddressData;
    		
    		if (address.city.length() > 0){
    			citystates.add(address.city + ", " + address.state);
            }
    	}
    	String[] values = new String[citystates.size()];
    	citystates.toArray(values);
    	
    	return values;
    }
    
	/**
	 * Values are appended, so split text concatenates. Names and bio pass through
	 * Utils.getLocalizedString first; the other fields are taken as given.
	 */
	public void getValueFromXML(String value_name, String value)
	{
		if (value_name.equals("appId")) this.appId += value;
		else if (value_name.equals("flurryKey")) this.flurryKey += value;
		else if (value_name.equals("firstname")) this.firstname += Utils.getLocalizedString(appContext, value);
		else if (value_name.equals("lastname")) this.lastname += Utils.getLocalizedString(appContext, value);
		else if (value_name.equals("title")) this.title += value;
		else if (value_name.equals("bio")) this.bio += Utils.getLocalizedString(appContext, value);
		else if (value_name.equals("practice_name")) this.practice_name += value;
		else if (value_name.equals("surgery_type")) this.surgery_type += value;
	}
	
	/**
	 * True when there are either individual photos or categories; both lists start non-null.
	 */
	public Boolean hasBeforeAfterPhotos()
	{
		Boolean hasBeforeAfterPhotos = false;
		if (mPhotoData != null && mPhotoData.size() > 0)
		{
			hasBeforeAfterPhotos = true;
		}
		else if (mCategoriesData != null && mCategoriesData.size() > 0)
		{
			hasBeforeAfterPhotos = true;
		}	
		
		return hasBeforeAfterPhotos; 	
	}
	
	/**
	 * Priority order: the stored web salutation, then the doctor-title resource plus the last
	 * name, and finally the practice name.
	 */
	public String getSalutationName()
	{
		if (!TextUtils.isEmpty(getWebSalutationName())){
			return getWebSalutationName();
		}else if(!TextUtils.isEmpty(this.lastname)){
			return appContext.getResources().getString(R.string.mainView_drTitle) + " " + this.lastname;
		}else{
			return this.practice_name;
		}
	}
	
	/**
	 * Reads surgery_type from SharedData.msDoctorInfoData, not this object. The exact,
	 * case-sensitive "Bariatric" gives a fixed English label; anything else gives the formatted
	 * resource header.
	 */
	public String getProcedureType(){
		return (SharedData.msDoctorInfoData.surgery_type != null && SharedData.msDoctorInfoData.surgery_type.equals("Bariatric")) 
				? "Weight Loss Procedures" : appContext.getString(R.string.servicesView_proceduresHeader, appContext.getString(R.string.doctorInfo_cosmeticProcedureType));
	}
	
	public boolean hasPracticeName(){
		if (practice_name != null && practice_name.length() > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	/**
	 * Like getProcedureType, this checks the shared SharedData instance rather than this object.
	 */
	public boolean hasConsultDisclaimer(){
		if (	SharedData.msDoctorInfoData.request_consult_disclaimer != null && 
				SharedData.msDoctorInfoData.request_consult_disclaimer.length() > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	/**
	 * Inverted sense: true when bio_file is null or empty.
	 */
	public boolean hasNoBioFile(){
		if (bio_file == null || bio_file.length() <= 0){
			return true;
		}else{
			return false;
		}		
	}
	
	public boolean hasPatientLogin(){
		if (patient_access != null && patient_access.length() > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	
	/**
	 * The web* setters persist values to shared preferences, so they outlive this object; the
	 * matching getters return null while nothing is stored.
	 */
	public void setWebAppIdentifier(String webAppIdentifier)
	{
		AppSharedPreferences.getInstance(appContext).putString(AppSharedPreferences.AppSharedPreferencesKeys.WEB_APP_IDENTIFIER, webAppIdentifier);
	}
	
	public void setWebSalutationName(String webSalutationName)
	{
		AppSharedPreferences.getInstance(appContext).putString(AppSharedPreferences.AppSharedPreferencesKeys.WEB_SALUTATION_NAME, webSalutationName);
	}
	
	public void setWebCountryCode(String webCountryCode)
	{
		AppSharedPreferences.getInstance(appContext).putString(AppSharedPreferences.AppSharedPreferencesKeys.WEB_COUNTRY_CODE, webCountryCode);
	}
	
	/**
	 * The first contact's country code wins whenever any contact exists, even if that code is
	 * empty. Otherwise the stored web code is used, and "us" is the last resort.
	 */
	public String getDefaultCountryCode(){
		if (mContactData.size() > 0){
			return mContactData.get(0).mAddressData.countrycode;
		}else if (!TextUtils.isEmpty(getWebCountryCode())){
			return getWebCountryCode();
		}
		return "us"; //Fallback.
	}
	
	public String getWebAppIdentifier()
	{
		return AppSharedPreferences.getInstance(appContext).getString(AppSharedPreferences.AppSharedPreferencesKeys.WEB_APP_IDENTIFIER, null);
	}
	
	public String getWebSalutationName()
	{
		return AppSharedPreferences.getInstance(appContext).getString(AppSharedPreferences.AppSharedPreferencesKeys.WEB_SALUTATION_NAME, null);
	}
	
	public String getWebCountryCode()
	{
		return AppSharedPreferences.getInstance(appContext).getString(AppSharedPreferences.AppSharedPreferencesKeys.WEB_COUNTRY_CODE, null);
	}
	
	/**
	 * Returns the application package name, not the appId field parsed from XML.
	 */
	public String getAppId(){
		return appContext.getPackageName();
	}
	
}
