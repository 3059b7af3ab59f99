/*
 * Shows a single balloon hint and closes itself as soon as the balloon is tapped.
 */
package com.selsavia.ftuappcore;

import android.os.Bundle;
import android.view.View;

import com.selsavia.ftuappcore.views.BalloonImageView;

public class PlasticSurgeryHelpInfo extends BaseActivity
{
    @Override
    public int getLayoutXML()
    {
        return R.layout.plastic_surgery_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BalloonImageView ivInfo = findViewById(R.id.ivInfo);
        ivInfo.setStyle(BalloonImageView.TRIANGLE_RIGHT_BOTTOM);

        // A tap anywhere on the balloon finishes this activity, returning to the editing screen
        // that opened it.
        ivInfo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
