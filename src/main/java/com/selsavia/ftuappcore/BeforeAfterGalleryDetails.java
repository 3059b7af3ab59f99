/*
 * Shows the photos of one before/after category one at a time in a CustomGallery, with an "n of
 * total" counter and the photo caption. The category comes from the static setData, set by the
 * caller before launch. Prev and next buttons, plus tap gestures on the caption and scroll area,
 * move the selection, and every selection change refreshes the counter and caption. It also frees
 * bitmaps five positions away from the current photo. "See all" opens BeforeAfterGalleryAll for a
 * result, and the returned index selects that photo. When the activity finishes, the full-size
 * bitmaps are released, and the contact button is tinted from the theme and opens the contact-us
 * tab.
 */
package com.selsavia.ftuappcore;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsavia.ftuappcore.adapter.GalleryListAdapter;
import com.selsavia.ftuappcore.data.CategoriesData;
import com.selsavia.ftuappcore.data.PhotoData;
import com.selsavia.ftuappcore.data.SharedData;
import com.selsavia.ftuappcore.tools.ViewOnTouchListener;
import com.selsavia.ftuappcore.views.CustomGallery;

public class BeforeAfterGalleryDetails extends BaseActivity implements ViewOnTouchListener.ViewEventInterface
{
	/**
	 * Request code for the grid, matched in onActivityResult.
	 */
	private final static int REQUEST_ACTIVITY_SEE_ALL = 1;
	
	private CustomGallery gallery;
	private TextView descriptionText;
	private TextView titleText;
	
	/**
	 * The category being shown, shared through a static field. It must be set through setData
	 * before each start, because onCreate finishes if it is null.
	 */
	private static CategoriesData msCategoriesData = null;

    /**
     * Called by BeforeAfterGallery before it starts this activity.
     */
    public static void setData(CategoriesData item)
    {
    	msCategoriesData = item;
    }
	
    @Override
    public int getLayoutXML() {
        return R.layout.before_after_gallery_details;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // After a process restart the category set by setData is gone, and the screen closes.
        if (msCategoriesData == null) {
            finish();
            return;
        }

	    // The title and description views must be found before refreshLayout is first called,
	    // whether from the selection listener or at the end of onCreate.
	    this.titleText = (TextView)findViewById(R.id.txtTitle);

	    gallery = (CustomGallery) findViewById(R.id.glImage);
        gallery.setAdapter(new GalleryListAdapter(this,msCategoriesData.mPhotoData));
        gallery.setHorizontalFadingEdgeEnabled(true);
        gallery.setFadingEdgeLength(0);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
			{
				// Refresh layout
				refreshLayout();
				
				// Recycle bitmaps 5 positions away from the current one
				int index = gallery.getSelectedItemPosition();
				// Only the bitmaps exactly five positions on either side are freed, and only when
				// both neighbours exist. For example, with 20 photos, selecting index 7 frees
				// photos 2 and 12. Indexes 0 to 4, or 15 and above, free nothing.
				if(index >= 5 && index < msCategoriesData.mPhotoData.size()-5)
				{
					Log.i("APP","Recycling bitmaps");
					
					PhotoData p = msCategoriesData.mPhotoData.get(index-5);
					if ( p.mBitmap != null)
					{
						p.mBitmap.recycle();
						p.mBitmap = null;
					}
					if ( p.mBitmapThm != null)
					{
						p.mBitmapThm.recycle();
						p.mBitmapThm = null;
					}
					
					p = msCategoriesData.mPhotoData.get(index+5);
					if ( p.mBitmap != null)
					{
						p.mBitmap.recycle();
						p.mBitmap = null;
					}
					if ( p.mBitmapThm != null)
					{
						p.mBitmapThm.recycle();
						p.mBitmapThm = null;
					}
					
					// This asks the VM to collect garbage now that the recycled bitmaps are no
					// longer referenced.
					System.gc();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) { }});
        
        // Style of contact us button:
        Button btnContact = (Button) findViewById(R.id.btnContact);
        // The theme value is a colour string; when it is absent, the button keeps its default
        // background.
        String buttonColor = SharedData.msDoctorInfoData.mTheme.get("contact_us_gallery_button_color");
        if (buttonColor != null)
        {
        	Drawable drawable = btnContact.getBackground();
        	int alphaBackground = 0xFF; // alpha should always be 255.
        	// Integer.decode accepts forms such as "0x3366CC" or "#3366CC". ORing in 0xFF shifted
        	// to the top byte makes the colour opaque, giving 0xFF3366CC, and SRC mode replaces
        	// the background's pixels with that colour.
        	drawable.setColorFilter((alphaBackground << 24 | Integer.decode(buttonColor)), PorterDuff.Mode.SRC);
        }
        
        // Set text based on practice name:
        if (SharedData.msDoctorInfoData.hasPracticeName())
        {
        	// The practice name is preferred; otherwise the button uses the doctor's last name,
        	// for example "Contact Dr. Smith".
        	btnContact.setText(String.format("Contact %s", SharedData.msDoctorInfoData.practice_name));
    	}
    	else
    	{
        	btnContact.setText(String.format("Contact Dr. %s", SharedData.msDoctorInfoData.lastname));
    	}
        
        // Opens the bottom navigation screen on its contact-us tab, on top of this activity.
        btnContact.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
		         // Go to...
		         startActivity(BottomNavigation.createIntent(BeforeAfterGalleryDetails.this, BottomNavigation.CONTACT_US));
			}
		});
        
        TextView tvSeeAll = (TextView) findViewById(R.id.tvSeeAll);
        tvSeeAll.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
			    // The same category is handed to the grid before it starts, because the grid reads
			    // it in its onCreate.
			    BeforeAfterGalleryAll.setData(msCategoriesData);

			    Intent intent = new Intent(context, BeforeAfterGalleryAll.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    // The grid's result arrives in onActivityResult, carrying the picked index.
			    startActivityForResult(intent, REQUEST_ACTIVITY_SEE_ALL);
			}});
        
        // Prev button
        ImageView btnPrev = (ImageView) findViewById(R.id.btnPrev);
        btnPrev.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
                // Moving back from the first photo would give -1, so nothing happens there.
                int pos = gallery.getSelectedItemPosition() - 1;

				// goto
                if (pos >= 0)
                {
                    gallery.setSelection(pos);
                }
			}
		});
        // Next button
        ImageView btnNext = (ImageView) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
                // Moving forward past the last photo would go out of range, so nothing happens
                // there.
                int pos = gallery.getSelectedItemPosition() + 1;

				// goto
				if (pos < msCategoriesData.mPhotoData.size())
				{
					gallery.setSelection(pos);
				}
			}
		});
                
        // Tap to next.
        this.descriptionText = (TextView) findViewById(R.id.txtDescription);
        // Both listeners call back into this activity's OnViewEventNext and OnViewEventPrevious,
        // giving taps on the text and the scroll area the same stepping as the buttons.
        this.descriptionText.setOnTouchListener(new ViewOnTouchListener(this));
        ScrollView svContainer = (ScrollView) findViewById(R.id.svContainer);
        svContainer.setOnTouchListener(new ViewOnTouchListener(this));

	    // This fills the counter and caption for the initial selection before any selection event
	    // arrives.
	    refreshLayout();
    }

    /**
     * Updates the counter and caption from the gallery's current selection. The counter is
     * 1-based, so position 0 of 12 photos shows "1 of 12".
     */
    private void refreshLayout()
	{
		// update item title
		int item = gallery.getSelectedItemPosition() + 1;
		this.titleText.setText(item + " of " + msCategoriesData.mPhotoData.size());
		
		// Update description:
        descriptionText.setText(msCategoriesData.mPhotoData.get(gallery.getSelectedItemPosition()).caption);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVITY_SEE_ALL && resultCode == RESULT_OK)
        {
            // The action holds the index string set by BeforeAfterGalleryAll, for example "3"; a
            // null action leaves the selection unchanged.
            String action = data.getAction();
            if (action != null)
            {
                gallery.setSelection(Integer.parseInt(action));
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Release our memory of images
		if ( isFinishing() && msCategoriesData != null )
		{
		    // When the activity is finishing, the full-size bitmap of every photo in the category
		    // is recycled, so the static category does not keep them in memory.
		    for (int i = 0; i < msCategoriesData.mPhotoData.size(); i++)
            {
                PhotoData p = msCategoriesData.mPhotoData.get(i);
                if ( p.mBitmap != null)
                {
                    p.mBitmap.recycle();
                    p.mBitmap = null;
                }
            }

		}
		super.onDestroy();
    }
    
    
    @Override
    public void OnViewEventNext() 
    {
        // This follows the same bound as the next button: the selection stops at the last photo.
        int pos = gallery.getSelectedItemPosition() + 1;

		// goto
		if (pos < msCategoriesData.mPhotoData.size())
		{
			gallery.setSelection(pos);
		}
    }

    @Override
    public void OnViewEventPrevious()
    {
        // This follows the same bound as the previous button: the selection stops at the first
        // photo.
        int pos = gallery.getSelectedItemPosition() - 1;

        // goto
        if (pos >= 0)
        {
            gallery.setSelection(pos);
        }
    }
}
