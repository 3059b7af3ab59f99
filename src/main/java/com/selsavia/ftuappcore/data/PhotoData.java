/*
 * One before/after gallery entry: the XML gives its id and caption, and the id selects the asset
 * files that become the full image and the thumbnail.
 */
package com.selsavia.ftuappcore.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.selsavia.ftuappcore.Utils;

import org.xml.sax.Attributes;

public class PhotoData {
	
	public int id;
	public String caption = "";
	
	public Bitmap mBitmap;
	public Bitmap mBitmapThm;
	
	public void getValueFromXML(Attributes attribute) 
	{
    	// A missing or non-numeric id throws NumberFormatException.
    	id = Integer.parseInt(attribute.getValue("id"));	
    	caption = attribute.getValue("caption");	
	}
	
	/**
	 * An id of 7 loads "gallery/before_after007.jpg".
	 */
	public Bitmap createBitmap(Context context)
	{		
		return Utils.getImageFromAsset(context, "gallery/before_after" + padding(String.valueOf(id)) + ".jpg");
	}
	
	public Bitmap createBitmapThm(Context context)
	{	
		// Tries the dedicated "_thm" asset first. If it is absent, the full image is loaded and
		// resized with 256 as the size argument.
		Bitmap bm = Utils.getImageFromAsset(context, "gallery/before_after" + padding(String.valueOf(id)) + "_thm.jpg");
		if (bm == null)
		{
			bm = Utils.getResizedBitmapFullWidth(createBitmap(context), 256);
		}
		
		return bm;
	}
	
	/**
	 * Left-pads with zeros to at least three characters: "7" becomes "007", and "1234" is
	 * unchanged.
	 */
	private String padding(String val)
	{		
		while (val.length() < 3) val = '0' + val;		
		
		return val;
	}
}
