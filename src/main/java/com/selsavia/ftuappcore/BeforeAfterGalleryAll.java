/*
 * Shows every photo of one category in a grid, for picking a photo to jump to. The category
 * arrives through the static setData, which the caller invokes before starting this activity.
 * Tapping a photo returns its position as the result intent's action string with RESULT_OK. Done
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.selsavia.ftuappcore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selsavia.ftuappcore.adapter.AlbumAdapter;
import com.selsavia.ftuappcore.data.CategoriesData;

public class BeforeAfterGalleryAll extends BaseActivity
{
    @Override
    public int getLayoutXML() {
        return R.layout.before_after_gallery_all;
    }


    /**
     * This static value is set by setData and outlives the activity, so it must be assigned before
     * each launch.
     */
    private static CategoriesData msCategoriesData = null;

    /**
     * The caller passes the category here instead of through intent extras.
     */
    public static void setData(CategoriesData item)
    {
        msCategoriesData = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a process restart the category set by setData is gone, and the screen closes.
        if (msCategoriesData == null) {
            finish();
            return;
        }

        // UI
        TextView tvDone = (TextView) findViewById(R.id.tvDone);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult leaves the result as RESULT_CANCELED, so the caller
                // keeps its current selection.
                finish();
            }
        });

        // GRID
        GridView gridview = (GridView) findViewById(R.id.myGrid);
        // Grid cells follow the order of mPhotoData, so a grid position is also an index into that
        // list.
        gridview.setAdapter(new AlbumAdapter(this,msCategoriesData.mPhotoData));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                Intent intent = new Intent();
                // The position is carried as the intent action; for example, tapping the fourth
                // cell returns "3", which BeforeAfterGalleryDetails turns back into an int with
                // parseInt.
                intent.setAction(String.valueOf(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
