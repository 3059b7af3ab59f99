package com.selsavia.ftuappcore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the two static bitmaps, which the caller assigns before starting this activity.
 */
public class BeforeAfterActivity extends Activity
{
	static Bitmap beforeBitmap = null;
	static Bitmap afterBitmap = null;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.before_after);
        
        ImageView before = (ImageView)findViewById(R.id.image_before);
        ImageView after = (ImageView)findViewById(R.id.image_after);
        
        before.setImageBitmap(beforeBitmap);
        after.setImageBitmap(afterBitmap);
    }
    
    @Override
    protected void onDestroy() 
    {
    	// Recycled only when finishing, not on a configuration-change restart, so a recreated
    	// instance can still show them. They are null after a process restart, or when another
    	// instance has already recycled them.
    	if ( isFinishing() && beforeBitmap != null )
		{
			beforeBitmap.recycle();
			beforeBitmap = null;
			
			afterBitmap.recycle();
			afterBitmap = null;
		}

    	super.onDestroy();
    }
}
