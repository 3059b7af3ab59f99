/*
 * Holds an Instagram id taken from the "id" XML attribute.
 */
package com.selsavia.ftuappcore.data;

import org.xml.sax.Attributes;

public class InstagramData {
	public String id = "";
	
	public void getValueFromXML(Attributes attribute) 
	{
    	id = attribute.getValue("id");	
	}
}
