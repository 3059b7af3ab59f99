/*
 * Lists the sample photos held in SharedData.msDoctorInfoData, and a tap on one opens
 * PlasticSurgery with that sample.
 */
package com.selsavia.ftuappcore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsavia.ftuappcore.adapter.SelectSamplePhotoListAdapter;
import com.selsavia.ftuappcore.data.DoctorInfoData;
import com.selsavia.ftuappcore.data.SharedData;

/**
 * Select Sample File to use in Projector 
 *
 */
public class SelectSamplePhoto extends BaseActivity  {

	/**
	 * Layout resource for this screen; onCreate looks up lvListView in it.
	 */
	@Override
	public int getLayoutXML()
	{
		return R.layout.select_sample_photo;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ListView lView = (ListView)findViewById(R.id.lvListView);
        lView.setAdapter(new SelectSamplePhotoListAdapter(this, SharedData.msDoctorInfoData.mSamplePhotos));

        lView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// The photo's path travels in the intent action rather than an extra, and
            	// isAssetFile marks it as an asset path. The row position is passed unchanged, so
            	// it relies on the adapter listing mSamplePhotos in order.
            	Intent intent = new Intent(context, PlasticSurgery.class);
            	intent.setAction(DoctorInfoData.getSamplePhotoFilePath(position));
                intent.putExtra("isAssetFile", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(intent);
            }
        });
    }
}
