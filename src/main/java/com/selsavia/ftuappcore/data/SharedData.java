package com.selsavia.ftuappcore.data;

import android.os.Environment;

/**
 * Process-wide data shared by the screens.
 */
public class SharedData {
	/**
	 * Loaded once from assets/DoctorInfo.xml by BaseActivity.loadDoctorData.
	 */
	public static DoctorInfoData msDoctorInfoData;

	/**
	 * Temp folder for the app's files, created by SplashScreen.
	 */
	public static String DIR_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ftuappcore/temp/";
}
