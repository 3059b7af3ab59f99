/*
 * Reads the phone numbers, email addresses and postal address of one contact from the contacts
 * provider, and inserts phones, emails, an organization, an IM handle and a postal address under a
 * person URI. The readers query by person id using MyPhones and MyContacts column names chosen for
 * the SDK level, collect the rows, and close the cursor before returning. The writers fill
 * ContentValues with legacy Contacts columns and insert under a subdirectory of the given person
 * URI. An insert exception is printed and swallowed, so it never reaches the caller.
 */
package com.selsavia.ftuappcore.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.Vector;

public class ContactUtils {

	/**
	 * Member Constants
	 */
	private final static String TAG = "ContactUtils";

	/**************************************************************************************************************************************************
	 * public methods
	 **************************************************************************************************************************************************/

	/**
	 * getPhoneNumbersFromContact
	 * 
	 * @param context
	 * @param personId
	 * @return Vector of <String> phoneNumbers
	 */
	public static Vector<String> getPhoneNumbersFromContact(Context context, String personId) {
		// Starting capacity 1 with increment 1 grows the Vector by one slot per added number.
		Vector<String> phoneNumbers = new Vector<String>(1, 1);
		// The id is bound to the ? placeholder as a selection argument rather than joined into the
		// SQL.
		Cursor phones = context.getContentResolver().query(MyPhones.getURI(), null, MyPhones.getPersonId() + " = ?", new String[] { personId }, null);

		// With no matching rows the loop never runs and an empty Vector is returned.
		while (phones.moveToNext()) {
			String number = phones.getString(phones.getColumnIndex(MyPhones.getNumber()));
			phoneNumbers.add(number);
		}

		phones.close();
		return phoneNumbers;
	}

	/**
	 * getPhoneNumbersFromContactWithType
	 * 
	 * @param context
	 * @param personId
	 * @param type
	 * @return Vector of <String> phoneNumbers
	 */
	public static Vector<String> getPhoneNumbersFromContactWithType(Context context, String personId, int type) {
		Vector<String> phoneNumbers = new Vector<String>(1, 1);
		// Unlike personId, type is an int joined straight into the selection; a type of 2 makes
		// the clause end in " = 2".
		Cursor phones = context.getContentResolver().query(MyPhones.getURI(), null, MyPhones.getPersonId() + " = ? AND " + MyPhones.getType() + " = " + type, new String[] { personId }, null);

		while (phones.moveToNext()) {
			String number = phones.getString(phones.getColumnIndex(MyPhones.getNumber()));
			phoneNumbers.add(number);
		}

		phones.close();
		return phoneNumbers;
	}

	/**
	 * getPhoneNumbersFromContactALL
	 * 
	 * @param context
	 * @param personId
	 * @return Vector of <String> phoneNumbers
	 */
	public static Vector<String> getPhoneNumbersFromContactALL(Context context, String personId) {
		Vector<String> phoneNumbers = new Vector<String>(1, 1);
		// Same query as getPhoneNumbersFromContact with no type filter, so both return the same
		// numbers.
		Cursor phones = context.getContentResolver().query(MyPhones.getURI(), null, MyPhones.getPersonId() + " = ?", new String[] { personId }, null);

		while (phones.moveToNext()) {
			String number = phones.getString(phones.getColumnIndex(MyPhones.getNumber()));
			phoneNumbers.add(number);
		}

		phones.close();
		return phoneNumbers;
	}

	/**
	 * getEmailAddressFromContact
	 * 
	 * @param context
	 * @param personId
	 * @return Vector of <String> emailAddresses
	 */
	public static Vector<String> getEmailAddressFromContact(Context context, String personId) {
		Vector<String> emailAddresses = new Vector<String>(1, 1);
		// Rows are matched on getEmailPeopleId, the person id column below SDK 5 and
		// Data.CONTACT_ID from SDK 5 on.
		Cursor emails = context.getContentResolver().query(MyContacts.getEmailUri(), null, MyContacts.getEmailPeopleId() + " = ?", new String[] { personId }, null);

		while (emails.moveToNext()) {
			String email = emails.getString(emails.getColumnIndex(MyContacts.getEmailData()));
			emailAddresses.add(email);
		}

		emails.close();
		return emailAddresses;
	}

	/**
	 * getAddressFromContact
	 * 
	 * @param context
	 * @param personId
	 * @return String postal address
	 */
	public static String getAddressFromContact(Context context, String personId) {
		String postalAddress = "";
		// The URI is the StructuredPostal one on every SDK level; only the id column comes from
		// MyContacts.
		Cursor postals = context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, MyContacts.getEmailPeopleId() + " = ?", new String[] { personId }, null);

		// Each row overwrites the previous one, so only the person's last address is returned.
		// With no rows the result is "".
		while (postals.moveToNext()) {
			postalAddress = postals.getString(postals.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
		}

		postals.close();
		return postalAddress;
	}

	/**
	 * addPhones
	 * 
	 * @param context
	 * @param person
	 * @param phones
	 * @param type
	 */
	public static void addPhones(Context context, Uri person, String[] phones, int type) {
		// A null array inserts nothing.
		if (phones == null) {
			return;
		}

		for (int i = 0; i < phones.length; i++) {
			// Blank entries are skipped; each other number is trimmed and inserted as its own row,
			// all with the same type.
			if (phones[i].trim().length() > 0) {
				Log.d(TAG, "addPhones " + phones[i]);
				ContentValues contentvalues = new ContentValues();
				// Numbers are added to the legacy People.Phones directory of the given person.
				Uri uri = Uri.withAppendedPath(person, Contacts.People.Phones.CONTENT_DIRECTORY);
				contentvalues.put(Contacts.Phones.NUMBER, phones[i].trim());
				contentvalues.put(Contacts.Phones.TYPE, type);
				// Catching per insert lets the remaining numbers still be tried after one fails.
				try {
					context.getContentResolver().insert(uri, contentvalues);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * addEmail
	 * 
	 * @param context
	 * @param person
	 * @param email
	 * @param type
	 */
	public static void addEmail(Context context, Uri person, String[] email, int type) {
		if (email == null) {
			return;
		}

		for (int i = 0; i < email.length; i++) {
			// As in addPhones, blank addresses are skipped and the rest are trimmed and stored as
			// KIND_EMAIL contact methods.
			if (email[i].trim().length() > 0) {
				ContentValues contentvalues = new ContentValues();
				Uri uri = Uri.withAppendedPath(person, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
				contentvalues.put(Contacts.People.ContactMethods.KIND, Contacts.KIND_EMAIL);
				contentvalues.put(Contacts.People.ContactMethods.TYPE, type);
				contentvalues.put(Contacts.People.ContactMethods.DATA, email[i].trim());
				try {
					context.getContentResolver().insert(uri, contentvalues);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * addOrganization
	 * 
	 * @param context
	 * @param person
	 * @param company
	 * @param title
	 * @param type
	 */
	public static void addOrganization(Context context, Uri person, String company, String title, int type) {
		// Company and title are stored as given, with no null or blank check.
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(Contacts.Organizations.COMPANY, company);
		contentvalues.put(Contacts.Organizations.TITLE, title);
		contentvalues.put(Contacts.Organizations.TYPE, type);
		Uri uri = Uri.withAppendedPath(person, Contacts.Organizations.CONTENT_DIRECTORY);
		try {
			context.getContentResolver().insert(uri, contentvalues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * addIM
	 * 
	 * @param context
	 * @param person
	 * @param value
	 * @param protocol
	 */
	public static void addIM(Context context, Uri person, String value, int protocol) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(Contacts.ContactMethods.DATA, value);
		// AUX_DATA holds the protocol encoded by encodePredefinedImProtocol, while TYPE stores the
		// raw protocol value.
		contentvalues.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(protocol));
		contentvalues.put(Contacts.ContactMethods.TYPE, protocol);
		contentvalues.put(Contacts.People.ContactMethods.KIND, Contacts.KIND_IM);
		Uri uri = Uri.withAppendedPath(person, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
		try {
			context.getContentResolver().insert(uri, contentvalues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * addAddress
	 * 
	 * @param context
	 * @param person
	 * @param address
	 * @param type
	 */
	public static void addAddress(Context context, Uri person, String address, int type) {
		// Only null is rejected; an empty or padded address is stored as given, untrimmed.
		if (address == null) {
			return;
		}

		ContentValues contentvalues = new ContentValues();
		Uri uri = Uri.withAppendedPath(person, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
		contentvalues.put(Contacts.People.ContactMethods.KIND, Contacts.KIND_POSTAL);
		contentvalues.put(Contacts.People.ContactMethods.TYPE, type);
		contentvalues.put(Contacts.People.ContactMethods.DATA, address);
		try {
			context.getContentResolver().insert(uri, contentvalues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
