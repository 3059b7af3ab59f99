/*
 * Holds one procedure entry read from the XML attributes name, file and url.
 */
package com.selsavia.ftuappcore.data;

import org.xml.sax.Attributes;

public class ProcedureData {
	public String name = "";
	public String file = "";
	public String url = "";
	
	/**
	 * Each attribute replaces its field; a missing attribute sets that field to null.
	 */
	public void getValueFromXML(Attributes attribute) 
	{
    	name = attribute.getValue("name");	
    	file = attribute.getValue("file");
    	url = attribute.getValue("url");
	}
}
