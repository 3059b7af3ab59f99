/*
 * Lists the before/after photo categories taken from the shared doctor info. Tapping a category
 * passes it to BeforeAfterGalleryDetails through that class's static setData and then starts it.
 * When there is exactly one category, the list is skipped: this activity goes straight to the
 * details and finishes itself.
 */
package com.selsavia.ftuappcore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsavia.ftuappcore.adapter.BeforeAfterCategoryListAdapter;
import com.selsavia.ftuappcore.data.SharedData;

public class BeforeAfterGallery extends BaseActivity
{
    @Override
    public int getLayoutXML() {
        return R.layout.before_after_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ListView lvListView = (ListView) findViewById(R.id.lvListView);

        // Each row is one entry of mCategoriesData, so the list position maps directly to the
        // category index.
        lvListView.setAdapter(new BeforeAfterCategoryListAdapter(this, SharedData.msDoctorInfoData.mCategoriesData));
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Go to...
                BeforeAfterGalleryDetails.setData(SharedData.msDoctorInfoData.mCategoriesData.get(position));
                // setData must be called before startActivity, because the details screen reads
                // the static category in its onCreate and finishes if it is null.
                Intent intent = new Intent(context, BeforeAfterGalleryDetails.class);

                // Flags
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );

                startActivity(intent);
            }
        });

        // With one category, the details screen is opened directly. This runs after the list is
        // set up, but the finish call means the list is never left behind.
        if (SharedData.msDoctorInfoData.mCategoriesData.size() == 1)
        {
            // Do not show the Categories, instead just simply jump in the details...
            BeforeAfterGalleryDetails.setData(SharedData.msDoctorInfoData.mCategoriesData.get(0));
            Intent intent = new Intent(context, BeforeAfterGalleryDetails.class);

            // Flags
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            // Finishing here takes the category list off the back stack, so going back from the
            // details skips it.
            finish();
        }
    }
}
