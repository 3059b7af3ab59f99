/*
 * Help screen whose one button shows the shake-the-device hint and closes the screen when tapped.
 */
package com.selsavia.ftuappcore;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PlasticSurgeryShakeInfo extends BaseActivity {

	@Override
	public int getLayoutXML() {
		return R.layout.plastic_surgery_shake_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		Button btn = (Button)findViewById(R.id.ivInfo);
		
		// The general device text fills the placeholder in the shake help string.
		btn.setText(getResources().getString(R.string.reshapeHelp_shakeDevice, getResources().getString(R.string.reshapeHelp_GeneralDevice)));
		
		btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
	}
	
}
