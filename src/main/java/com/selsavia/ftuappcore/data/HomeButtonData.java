/*
 * Describes a home-screen button: its title, icon resource and font, plus one launch target given
 * as an Intent or an activity class.
 */
package com.selsavia.ftuappcore.data;

import android.content.Intent;
import android.graphics.Typeface;

public class HomeButtonData {
	public String mButtonTitle = "";
	public int mIcon = 0;
	public Typeface mFont;
	public final Intent mIntent;
	public final Class<?> mClassActivity;
	
	/**
	 * The intent form leaves mClassActivity null, so callers can tell which target to use.
	 */
	public HomeButtonData(String buttonTitle, int resImage, Intent intent)
	{
		this.mButtonTitle = buttonTitle;
		this.mIcon        = resImage;
		this.mIntent      = intent;
		this.mClassActivity = null;
	}
	
	/**
	 * The class form leaves mIntent null; each constructor sets exactly one of the two final
	 * targets.
	 */
	public HomeButtonData(String buttonTitle, int resImage, Class<?> classActivity)
	{
		this.mButtonTitle = buttonTitle;
		this.mIcon        = resImage;
		this.mClassActivity = classActivity;
		this.mIntent      = null;
	}
}
