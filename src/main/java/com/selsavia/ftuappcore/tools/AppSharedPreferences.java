/*
 * Stores and reads app string settings in one private SharedPreferences file through a single
 * lazily created instance. Callers get the instance with getInstance, then write with putString
 * and read with getString. Both use the enum constant's name as the key, so renaming a constant
 * changes which stored value it reaches.
 */
package com.selsavia.ftuappcore.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {

	/**
	 * Member Constants
	 */
	private static final String FTU_SHARED_PREFERENCES = "FTU_SHARED_PREFERENCES";

	/**
	 * Member variables
	 */
	private static AppSharedPreferences instance;

	private SharedPreferences sharedPreferences;
	/**
	 * One editor, made in the constructor, serves every putString call.
	 */
	private SharedPreferences.Editor sharedPreferencesEditor;

	/**
	 * Definition of SharedPreferences keys
	 */
	public enum AppSharedPreferencesKeys {
		WEB_APP_IDENTIFIER,
		WEB_SALUTATION_NAME,
		WEB_COUNTRY_CODE
	}

	/**************************************************************************************************************************************************
	 * Constructor
	 **************************************************************************************************************************************************/
	private AppSharedPreferences(Context context) {
		this.sharedPreferences = context.getSharedPreferences(FTU_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		this.sharedPreferencesEditor = this.sharedPreferences.edit();
	}

	/**
	 * The first call builds the instance from its Context; later calls return that instance and
	 * ignore the Context they pass.
	 */
	public static AppSharedPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppSharedPreferences(context);
		}

		return instance;
	}

	/**************************************************************************************************************************************************
	 * public methods
	 **************************************************************************************************************************************************/
	public void putString(AppSharedPreferencesKeys key, String value) {
		// apply() writes to disk in the background, but getString on this instance sees the new
		// value as soon as this returns.
		this.sharedPreferencesEditor.putString(key.toString(), value).apply();
	}

	public String getString(AppSharedPreferencesKeys key, String defaultValue) {
		// Returns defaultValue when nothing was stored under this key's name.
		return this.sharedPreferences.getString(key.toString(), defaultValue);
	}
}
