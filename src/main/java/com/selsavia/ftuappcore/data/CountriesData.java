/*
 * Builds a sorted list of country display names from all available locales on the first call and
 * caches it in a static field for later calls.
 */
package com.selsavia.ftuappcore.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountriesData {

	/**
	 * Null until the first getCountries call fills it.
	 */
	private static String[] list;
	
	public static String[] getCountries() {
		
		if (list != null) return list;
		
		Locale[] ISOCountries = Locale.getAvailableLocales();

		List<String> ls = new ArrayList<String>();
		for (Locale locale : ISOCountries) {
		   String countryString = locale.getDisplayCountry();
		   // Locales with only a language have an empty country name and are skipped. Regions
		   // shared by several locales appear once.
		   if(countryString.trim().length()>0 && !ls.contains(countryString)) {
		        ls.add(countryString);                  
		   }
		}
		// Sorted by plain String order, not locale-aware collation.
		Collections.sort(ls);
		list = ls.toArray(new String[0]);
		
		return list;
	}
}
