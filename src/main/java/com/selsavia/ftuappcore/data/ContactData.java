/*
 * Holds one contact entry: phone, email and website text appended from XML, plus a nested address.
 * The has* checks report which parts are present so callers can show only those.
 */
package com.selsavia.ftuappcore.data;

public class ContactData {
	public String phone = "";
	public String email = "";
	public String website = "";
	
	public AddressData mAddressData = new AddressData();
	
	/**
	 * Appends rather than replaces, so repeated calls for the same name concatenate; names outside
	 * the three are ignored.
	 */
	public void getValueFromXML(String value_name, String value)
	{
    	if (value_name.equals("phone"))
    		phone += value;
    	else if (value_name.equals("email"))
    		email += value;
    	else if (value_name.equals("website"))
    		website += value;
	}
	
	public boolean hasPhone(){
		if (phone != null && phone.length() > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	public boolean hasEmail(){
		if (email != null && email.length() > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	public boolean hasWebsite(){
		if (website != null && website.length() > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	/**
	 * An address counts as present only when its street is non-empty; city, state or country alone
	 * do not.
	 */
	public boolean hasAddress(){
		if (mAddressData.street != null && mAddressData.street.length() > 0){
			return true;
		}else{
			return false;
		}		
	}
}
