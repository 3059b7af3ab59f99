/*
 * Maps phone URIs, column names and phone type constants to the legacy Contacts API below SDK 5,
 * or to ContactsContract from SDK 5 on. Each method checks Build.VERSION.SDK_INT on every call and
 * returns the matching constant, so callers such as ContactUtils build their queries without
 * branching themselves. Column names from getPersonId, getNumber and getType belong with the URI
 * from getURI on the same device, since all of them switch at the same level.
 */
package com.selsavia.ftuappcore.tools;

import android.net.Uri;
import android.provider.ContactsContract;

public class MyPhones {

	/*************************************************************************************************************************************************
	 * public methods
	 **************************************************************************************************************************************************/

	/**
	 * getURI returns the content URI of the phones
	 * 
	 * @return URI
	 */
	public static Uri getURI() {
		// Below SDK 5 only the Contacts classes are available; ContactsContract is used from SDK 5
		// on.
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.Phones.CONTENT_URI;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		}
	}

	/**
	 * getContentDirectory returns the phone content directory or type
	 * 
	 * @return String
	 */
	public static String getContentDirectory() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.People.Phones.CONTENT_DIRECTORY;
		} else {
			// From SDK 5 on this is a MIME type rather than a path segment, so it cannot be
			// appended to a person URI the way the legacy directory can.
			return android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
		}
	}

	/**
	 * getNumber returns the number column
	 * 
	 * @return String
	 */
	public static String getNumber() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.Phones.NUMBER;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER;
		}
	}

	/**
	 * getPersonId returns the column person id
	 * 
	 * @return String
	 */
	public static String getPersonId() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.Phones.PERSON_ID;
		} else {
			// From SDK 5 on, phone rows are data rows, linked to their contact by Data.CONTACT_ID.
			return ContactsContract.Data.CONTACT_ID;
		}
	}

	/**
	 * getDisplayName returns the displayname attribute
	 * 
	 * @return String
	 */
	public static String getDisplayName() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.People.DISPLAY_NAME;
		} else {
			// This is a column of the contacts table, not of the phone rows that getURI returns.
			return ContactsContract.Contacts.DISPLAY_NAME;
		}
	}

	/**
	 * getType returns the column type
	 * 
	 * @return String
	 */
	public static String getType() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.Phones.TYPE;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE;
		}
	}

	/**
	 * getTypeMobile
	 * 
	 * @return int
	 */
	public static int getTypeMobile() {
		// The type getters return ints meant to match the column from getType, as
		// getPhoneNumbersFromContactWithType does when it filters on one.
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_MOBILE;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
		}
	}

	/**
	 * getTypeHome
	 * 
	 * @return int
	 */
	public static int getTypeHome() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_HOME;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
		}
	}

	/**
	 * getTypeWork
	 * 
	 * @return int
	 */
	public static int getTypeWork() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_WORK;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
		}
	}

	/**
	 * getTypeFaxWork
	 * 
	 * @return int
	 */
	public static int getTypeFaxWork() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			// Each fax type has its own constant, which is distinct from the plain work and home
			// types.
			return android.provider.Contacts.PhonesColumns.TYPE_FAX_WORK;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
		}
	}

	/**
	 * getTypeFaxHome
	 * 
	 * @return int
	 */
	public static int getTypeFaxHome() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_FAX_HOME;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
		}
	}

	/**
	 * getTypeOther
	 * 
	 * @return int
	 */
	public static int getTypeOther() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_OTHER;
		} else {
			return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
		}
	}
}
