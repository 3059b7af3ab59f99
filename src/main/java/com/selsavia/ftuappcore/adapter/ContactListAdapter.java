/*
 * Binds a contacts Cursor to plain text rows, one per cursor row, showing the display-name column.
 */
package com.selsavia.ftuappcore.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.selsavia.ftuappcore.tools.MyContacts;

/**
 * A row per contact of the cursor, showing its display name.
 */
public class ContactListAdapter extends CursorAdapter {

	public ContactListAdapter(Context context, Cursor cursor) {
		// Flags of 0 turn off automatic requery and content observing, so the owner must supply a
		// new cursor to refresh the list.
		super(context, cursor, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
	}

	/**
	 * The column name comes from MyContacts.getDisplayName, and its index is looked up again on
	 * every bind.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor.getColumnIndex(MyContacts.getDisplayName())));
	}
}
