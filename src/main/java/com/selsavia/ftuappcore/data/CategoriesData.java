/*
 * Describes one photo category read from XML attributes: its name and the numeric photo range
 * encoded in its "photos" attribute.
 */
package com.selsavia.ftuappcore.data;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class CategoriesData {
	
	public String name = "";
	public String photos = "";
	public int photoStart = -1;
	public int photoEnd   = -1;
	
	public ArrayList<PhotoData> mPhotoData = new ArrayList<PhotoData>();

	public void getValueFromXML(Attributes attribute) 
	{
    	name = attribute.getValue("name");	
    	photos = attribute.getValue("photos");
    	
    	// A value such as "3-7" sets photoStart 3 and photoEnd 7. Any other shape keeps both at
    	// -1, and a non-numeric part throws NumberFormatException.
    	String[] st = photos.split("\\-");
    	if (st.length == 2)
    	{
    		photoStart = Integer.parseInt(st[0]);
    		photoEnd   = Integer.parseInt(st[1]);
    	}
	}
}
