/*
 * Builds the home screen's buttons from a static list that the launcher supplies before the
 * activity starts, and routes each tap. onCreate reads msHomeButtons once and adds one Button per
 * entry to llHomeButtons, with its title, a left icon and an optional typeface. Each tap resolves
 * its Intent at click time through getTargetIntent. An explicit Intent wins; an Activity class is
 * started directly; any other class is looked up in TAB_FRAGMENTS to open BottomNavigation at that
 * tab. setHomeButtons must run before onCreate, because buttons that have already been added are
 * not rebuilt.
 */
package com.selsavia.ftuappcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selsavia.ftuappcore.data.HomeButtonData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared home screen: one button per HomeButtonData, which the app's launcher sets through
 * setHomeButtons before starting it.
 */
public class Home extends BaseActivity {
	/**
	 * Screens that are Fragments live in BottomNavigation's tabs. Their index here is the tab's
	 * index (ABOUT, CONTACT_US, REQUEST_CONSULTATION, LOGIN).
	 */
	private static final List<Class<?>> TAB_FRAGMENTS = Arrays.<Class<?>>asList(About.class, ContactUs.class, RequestConsultation.class, PatientLogin.class);

	/**
	 * Static, so the list is shared by the whole process and outlives each Home. It starts empty,
	 * so a Home started before setHomeButtons shows no buttons.
	 */
	private static ArrayList<HomeButtonData> msHomeButtons = new ArrayList<>();

	public static void setHomeButtons(ArrayList<HomeButtonData> homeButtons) {
		// Only the reference is stored, so the caller's later edits to the same list are seen by
		// the next Home that is created.
		msHomeButtons = homeButtons;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.home;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout llHomeButtons = findViewById(R.id.llHomeButtons);
		for (final HomeButtonData data : msHomeButtons) {
			Button button = new Button(this);
			button.setText(data.mButtonTitle);
			// mIcon is a drawable resource id drawn on the left, and 0 leaves that side empty; the
			// three zeros keep the other sides empty.
			button.setCompoundDrawablesWithIntrinsicBounds(data.mIcon, 0, 0, 0);
			if (data.mFont != null) {
				button.setTypeface(data.mFont);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The Intent is worked out on each click, from the data captured for this
					// button.
					startActivity(getTargetIntent(data));
				}
			});
			llHomeButtons.addView(button);
		}
	}

	private Intent getTargetIntent(HomeButtonData data) {
		if (data.mIntent != null) {
			return data.mIntent;
		}
		// This is true for Activity and any subclass of it, so activity screens are started on
		// their own rather than inside the tab host.
		if (Activity.class.isAssignableFrom(data.mClassActivity)) {
			return new Intent(this, data.mClassActivity);
		}
		// The class's position in TAB_FRAGMENTS becomes the tab index. For example,
		// PatientLogin.class gives 3, the LOGIN tab. A class that is neither an Activity nor
		// listed gives -1, and that value is passed on as is.
		return BottomNavigation.createIntent(this, TAB_FRAGMENTS.indexOf(data.mClassActivity));
	}
}
