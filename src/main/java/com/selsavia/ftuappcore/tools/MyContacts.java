package com.selsavia.ftuappcore.tools;

import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;

/**
 * Maps contact columns, URIs and type constants to the legacy Contacts API below SDK 5 and to
 * ContactsContract from SDK 5 on. Some getters return the legacy value on both branches, so their
 * result does not change with the SDK level.
 */
public class MyContacts {

	/*************************************************************************************************************************************************
	 * public methods
	 **************************************************************************************************************************************************/

	/**
	 * getURI returns the content URI of the people table
	 * 
	 * @return URI
	 */
	public static Uri getURI() {
		// ContactLayout queries this URI using the column names from getDisplayName and getId,
		// which switch to ContactsContract names from SDK 5 on, as this URI does.
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.People.CONTENT_URI;
		} else {
			return ContactsContract.Contacts.CONTENT_URI;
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
			return ContactsContract.Contacts.DISPLAY_NAME;
		}
	}

	/**
	 * getName returns the name attribute
	 * 
	 * @return String
	 */
	public static String getName() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.People.NAME;
		} else {
			return android.provider.Contacts.People.NAME;
		}
	}

	/**
	 * getId returns the id
	 * 
	 * @return String
	 */
	public static String getId() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.People._ID;
		} else {
			return ContactsContract.Contacts._ID;
		}
	}

	/**
	 * getEmailPeopleId returns the relation to the People Id
	 * 
	 * @return String
	 */
	public static String getEmailPeopleId() {
		// From SDK 5 on this is the Data table's contact id, not the legacy person id. Ids from
		// the two APIs cannot be mixed.
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethods.PERSON_ID;
		} else {
			return ContactsContract.Data.CONTACT_ID;
		}
	}

	/**
	 * getEmailData returns the data attribute
	 * 
	 * @return String
	 */
	public static String getEmailData() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethods.DATA;
		} else {
			return ContactsContract.CommonDataKinds.Email.DATA;
		}
	}

	/**
	 * getEmailUri returns the content URI of the email addresses
	 * 
	 * @return URI
	 */
	public static Uri getEmailUri() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethods.CONTENT_EMAIL_URI;
		} else {
			return ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		}
	}

	/**
	 * getEmailUriContent returns the email content directory or type
	 * 
	 * @return String
	 */
	public static String getEmailUriContent() {
		// Below SDK 5 this returns a path segment, and from SDK 5 on a MIME type. Callers cannot
		// use the result the same way on both.
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.People.ContactMethods.CONTENT_DIRECTORY;
		} else {
			return ContactsContract.CommonDataKinds.Email.CONTENT_TYPE;
		}
	}

	/**
	 * getNote returns the column Note
	 * 
	 * @return String
	 */
	public static String getNote() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.People.NOTES;
		} else {
			return ContactsContract.CommonDataKinds.Note.NOTE;
		}
	}

	/**
	 * getEmailTypeHome
	 * 
	 * @return int
	 */
	public static int getEmailTypeHome() {
		// Type constants belong to the API of the current SDK level. Store or compare them only
		// with rows of that same API.
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethodsColumns.TYPE_HOME;
		} else {
			return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
		}
	}

	/**
	 * getEmailTypeOther
	 * 
	 * @return int
	 */
	public static int getEmailTypeOther() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethodsColumns.TYPE_OTHER;
		} else {
			return ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
		}
	}

	/**
	 * getEmailTypeWork
	 * 
	 * @return int
	 */
	public static int getEmailTypeWork() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethodsColumns.TYPE_WORK;
		} else {
			return ContactsContract.CommonDataKinds.Email.TYPE_WORK;
		}
	}

	/**
	 * getAddressTypeWork
	 * 
	 * @return int
	 */
	public static int getAddressTypeWork() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethodsColumns.TYPE_WORK;
		} else {
			return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;
		}
	}

	/**
	 * getOrganizationUri returns the Uri
	 * 
	 * @return Uri
	 */
	public static Uri getOrganizationUri() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.Organizations.CONTENT_URI;
		} else {
			return ContactsContract.Data.CONTENT_URI;
		}
	}

	/**
	 * getOrganizationContent returns the organization content directory or type
	 * 
	 * @return String
	 */
	public static String getOrganizationContent() {
		// As with getEmailUriContent, this is a directory below SDK 5 and a MIME type from SDK 5
		// on.
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.Organizations.CONTENT_DIRECTORY;
		} else {
			return ContactsContract.Data.CONTENT_TYPE;
		}
	}

	/**
	 * getOrganizationName returns the company attribute
	 * 
	 * @return String
	 */
	public static String getOrganizationName() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return Contacts.Organizations.COMPANY;
		} else {
			return ContactsContract.CommonDataKinds.Organization.COMPANY;
		}
	}
	
	/**
	 * getOrganizationTitle returns the title attribute
	 * 
	 * @return String
	 */
	public static String getOrganizationTitle() {
		if (android.os.Build.VERSION.SDK_INT < 5) {
			return Contacts.Organizations.TITLE;
		} else {
			return ContactsContract.CommonDataKinds.Organization.TITLE;
		}
	}
}
