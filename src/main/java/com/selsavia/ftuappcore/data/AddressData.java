/*
 * Holds one postal address whose fields are filled piecewise from XML text values and then
 * formatted as a three-line printable address. The last line is the English country name derived
 * from the country code.
 */
package com.selsavia.ftuappcore.data;

import java.util.Locale;

public class AddressData {
	public String street = "";
	public String city = "";
	public String state = "";
	public String zipcode = "";
	public String countrycode = "";
		
    /**
     * Each call appends to the field whose name matches, so text delivered in several pieces for
     * one element is joined. Unknown names are ignored.
     */
    public void getValueFromXML(String value_name, String value)
    {
    	if (value_name.equals("street")) {
    		street += value;
    	}
    	else if (value_name.equals("city")) {
    		city += value;
    	}
    	else if (value_name.equals("state")) {
    		state += value;
    	}
    	else if (value_name.equals("zipcode")) {
    		zipcode += value;
    	}
    	else if (value_name.equals("countrycode")) {
    		countrycode += value;
    	}
    }    
	
    public String toString()  
    {
    	// The country code is used as the locale's region, so "US" gives "United States" on the
    	// last line. Street and city are joined by a line break.
    	Locale loc = new Locale("en", countrycode);
    	String address = street + "\n" + city + " " + state + " " + zipcode;
    	
    	return address + "\n" + loc.getDisplayCountry(Locale.ENGLISH);
    }
}
