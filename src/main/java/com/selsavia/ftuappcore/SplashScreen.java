/*
 * Shows a branded splash screen. It prepares the temp directory, loads the background, top and
 * powered-by images from branding assets, then after 1.5 seconds opens Home and finishes itself.
 */
package com.selsavia.ftuappcore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsavia.ftuappcore.data.SharedData;

public class SplashScreen extends BaseActivity {
	@Override
	public int getLayoutXML()
	{
		return R.layout.splashscreen;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			// A failure here is logged and startup continues.
			Utils.createDirectory(SharedData.DIR_TEMP);
		} 
		catch (Exception e)
		{
			Log.e("APP", "Could not create temp directory", e);
		}

		//branding/main_bg.png
		try
		{
			// A missing or unreadable background asset only prints the trace, and the layout keeps
			// its own background.
			String BG_IMAGE_PATH = "branding/main_bg.png";
			Bitmap bgImage = Utils.getImageFromAsset(this, BG_IMAGE_PATH);
			Drawable bgImageDrawable = new BitmapDrawable(bgImage);
			RelativeLayout rlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
			rlRoot.setBackgroundDrawable(bgImageDrawable);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

		// The top and powered-by images come from the same branding asset folder as the
		// background.
		ImageView ivMainTop = (ImageView)findViewById(R.id.ivMainTop);
		String MAIN_TOP_PATH = "branding/main_top.png";
		Bitmap mainTopImage = Utils.getImageFromAsset(this, MAIN_TOP_PATH);
		ivMainTop.setImageBitmap(mainTopImage);

		ImageView ivPoweredBy = (ImageView)findViewById(R.id.ivPoweredBy);
		String POWEREDBY_PATH = "branding/poweredby.png";
		Bitmap poweredByImage = Utils.getImageFromAsset(this, POWEREDBY_PATH);
		ivPoweredBy.setImageBitmap(poweredByImage);

		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Back during the delay has already finished the splash, and Home stays closed.
				if (isFinishing())
				{
					return;
				}
				// CLEAR_TOP brings up Home, and finish() removes the splash, so back from Home
				// does not return here.
				Intent mainIntent = new Intent(context, Home.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				finish();
			}
		}, 1500);
	}
}
