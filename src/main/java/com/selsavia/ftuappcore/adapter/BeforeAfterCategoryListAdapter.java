/*
 * A list row per before/after category, showing the category's name instead of the object's
 * toString.
 */
package com.selsavia.ftuappcore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsavia.ftuappcore.data.CategoriesData;

import java.util.ArrayList;

/**
 * A row per before/after category, showing its name.
 */
public class BeforeAfterCategoryListAdapter extends ArrayAdapter<CategoriesData> {

	public BeforeAfterCategoryListAdapter(Context context, ArrayList<CategoriesData> categories) {
		super(context, android.R.layout.simple_list_item_1, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses a simple_list_item_1 row, whose root is a TextView. It
		// fills the row with toString, which the next line replaces.
		TextView row = (TextView) super.getView(position, convertView, parent);
		// Uses the category's name field as the row text.
		row.setText(getItem(position).name);
		return row;
	}
}
