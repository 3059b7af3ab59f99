package com.selsavia.ftuappcore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags for the help screens of the simulator. Both are true until set false, so each help screen
 * shows once.
 */
public class MySharedPref {
	private static final String PREFS_NAME = "MySharedPref";
	private static final String SHOW_INFO = "showInfo";
	private static final String SHOW_SHAKE_INFO = "showShakeInfo";

	private final SharedPreferences sharedPreferences;

	public MySharedPref(Context context) {
		sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isShowInfo() {
		return sharedPreferences.getBoolean(SHOW_INFO, true);
	}

	public void setInfo(boolean show) {
		sharedPreferences.edit().putBoolean(SHOW_INFO, show).apply();
	}

	public boolean isShowShakeInfo() {
		return sharedPreferences.getBoolean(SHOW_SHAKE_INFO, true);
	}

	public void setShakeInfo(boolean show) {
		sharedPreferences.edit().putBoolean(SHOW_SHAKE_INFO, show).apply();
	}
}
