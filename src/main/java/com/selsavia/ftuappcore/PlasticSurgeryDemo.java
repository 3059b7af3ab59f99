/*
 * Walks the user through the editing screen's controls as a chain of balloon hints shown one at a
 * time: scroll, then reshape, then sensitivity, then a final message. Each tap hides the current
 * balloon and shows the next, and a tap on the last one closes the screen.
 */
package com.selsavia.ftuappcore;

import android.os.Bundle;
import android.view.View;

import com.selsavia.ftuappcore.views.BalloonImageView;

public class PlasticSurgeryDemo extends BaseActivity
{
    private BalloonImageView sensitivityImage;
    private BalloonImageView scrollImage;
    private BalloonImageView reshapeImage;
    private BalloonImageView finalWalkthroughImage;

    @Override
    public int getLayoutXML()
    {
        return R.layout.plastic_surgery_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        sensitivityImage = findViewById(R.id.ivSensitivity);
        sensitivityImage.setStyle(BalloonImageView.TRIANGLE_LEFT_TOP);

        scrollImage = findViewById(R.id.ivScroll);
        scrollImage.setStyle(BalloonImageView.TRIANGLE_LEFT_TOP);

        reshapeImage = findViewById(R.id.ivReshape);
        reshapeImage.setStyle(BalloonImageView.TRIANGLE_CENTER_TOP);

        finalWalkthroughImage = findViewById(R.id.ivImage);
        finalWalkthroughImage.setStyle(BalloonImageView.TRIANGLE_CENTER_BOTTOM);

        // The final message's format string takes two arguments, and both are filled with the same
        // reshapeHelp_GeneralDevice text.
        finalWalkthroughImage.setText(getResources().getString(
                R.string.reshapeHelp_finalWalkthroughMsg,
                getResources().getString(R.string.reshapeHelp_GeneralDevice),
                getResources().getString(R.string.reshapeHelp_GeneralDevice)));

        // Only the scroll hint is visible at first; the click handlers below advance the sequence
        // from there.
        scrollImage.setVisibility(View.VISIBLE);
        sensitivityImage.setVisibility(View.GONE);
        reshapeImage.setVisibility(View.GONE);
        finalWalkthroughImage.setVisibility(View.GONE);

        scrollImage.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                scrollImage.setVisibility(View.GONE);
                reshapeImage.setVisibility(View.VISIBLE);
            }
        });

        reshapeImage.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                reshapeImage.setVisibility(View.GONE);
                sensitivityImage.setVisibility(View.VISIBLE);
            }
        });

        sensitivityImage.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                sensitivityImage.setVisibility(View.GONE);
                finalWalkthroughImage.setVisibility(View.VISIBLE);
            }
        });

        finalWalkthroughImage.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Ending the walkthrough closes this screen and returns to the one that started
                // it.
                finish();

            }
        });
    }
}
