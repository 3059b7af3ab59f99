/*
 * Shows the device's contacts in a list sorted by display name and returns the picked contact's id
 * to the calling activity. onCreate queries the contacts provider using the URI and column names
 * from MyContacts and hands the cursor to ContactListAdapter. A tap moves that same cursor to the
 * tapped row to read the id, and onDestroy closes it. The id goes back as the result Intent's
 * action, with RESULT_OK.
 */
package com.selsavia.ftuappcore.tools;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selsavia.ftuappcore.BaseActivity;
import com.selsavia.ftuappcore.R;
import com.selsavia.ftuappcore.adapter.ContactListAdapter;

public class ContactLayout extends BaseActivity {

	/**
	 * Member variables
	 */
	private Cursor cursor;

	/**
	 * Methods to instantiate gui
	 */

	@Override
	public int getLayoutXML() {
		return R.layout.contact_layout;
	}

	/**************************************************************************************************************************************************
	 * BaseActivity Methods
	 **************************************************************************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Button btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the default result, RESULT_CANCELED, so the
				// caller gets no id.
				finish();
			}
		});

		// COLLATE LOCALIZED sorts names by the device locale's rules; the URI and the sort and id
		// columns all switch together at SDK 5 in MyContacts.
		this.cursor = getContentResolver().query(MyContacts.getURI(), null, null, null, MyContacts.getDisplayName() + " COLLATE LOCALIZED ASC");

		ContactListAdapter contactListAdapter = new ContactListAdapter(context, this.cursor);
		ListView lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setAdapter(contactListAdapter);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions match cursor rows because the adapter was built on this same
				// cursor.
				cursor.moveToPosition(position);
				Intent returnIntent = new Intent();
				// The id is carried in the Intent's action, so the caller reads it with
				// getAction() rather than from an extra.
				returnIntent.setAction(cursor.getString(cursor.getColumnIndex(MyContacts.getId())));
				setResult(RESULT_OK, returnIntent);

				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Closed on every destroy, recreation included, as each onCreate opens a new cursor.
		this.cursor.close();

		super.onDestroy();
	}
}
