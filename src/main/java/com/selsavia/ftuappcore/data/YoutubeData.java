/*
 * Holds a YouTube video URL taken from the "url" XML attribute.
 */
package com.selsavia.ftuappcore.data;

import org.xml.sax.Attributes;

public class YoutubeData {
	public String url = "";
	
	public void getValueFromXML(Attributes attribute) 
	{
    	url = attribute.getValue("url");	
	}
}
