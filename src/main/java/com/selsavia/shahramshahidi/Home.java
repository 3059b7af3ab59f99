/*
 * Sets up crash reporting, supplies the home screen's button list to the shared core Home screen,
 * and then hands control to that screen. The list is registered through the static setHomeButtons
 * before the core activity is started so it is already in place when that activity opens. This
 * activity finishes right after starting it.
 */
package com.selsavia.shahramshahidi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.selsavia.ftuappcore.About;
import com.selsavia.ftuappcore.PlasticSurgeryMain;
import com.selsavia.ftuappcore.ProceduresGallery;
import com.selsavia.ftuappcore.RequestConsultation;
import com.selsavia.ftuappcore.data.HomeButtonData;
import com.selsavia.ftuappcore.prepostop.PrePostOpActivity;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class Home extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        // Each entry pairs a button label and drawable with the activity class it opens, in the
        // order added.
        ArrayList<HomeButtonData> homeButtonDataList = new ArrayList<>();
        homeButtonDataList.add(new HomeButtonData("Ask a Question", R.drawable.question, RequestConsultation.class));
        homeButtonDataList.add(new HomeButtonData("Plastic Surgery Simulator", R.drawable.vps, PlasticSurgeryMain.class));
        homeButtonDataList.add(new HomeButtonData("Procedures & Photo Gallery", R.drawable.videos, ProceduresGallery.class));
        homeButtonDataList.add(new HomeButtonData("Pre & Post-Op Instructions", R.drawable.pre_post_op, PrePostOpActivity.class));
        homeButtonDataList.add(new HomeButtonData("About Dr. Marlowe's Practice", R.drawable.about, About.class));

        com.selsavia.ftuappcore.Home.setHomeButtons(homeButtonDataList);


        Intent homeIntent = new Intent(this, com.selsavia.ftuappcore.Home.class);
        // CLEAR_TOP reuses an existing core Home instance in the task and closes the activities
        // above it, and the incoming data URI is passed along unchanged.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.setData(getIntent().getData());

        startActivity(homeIntent);

        // Finishing removes this launcher step from the back stack, so Back from the core Home
        // does not return here.
        finish();

    }

}
