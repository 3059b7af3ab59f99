package com.selsavia.ftuappcore.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose sections are the first letters of the items' labels, for the fast-scroll
 * index. The items must be sorted; the sections follow the list as it is filtered.
 */
public class EncyclopediaIndexerAdapter<T> extends ArrayAdapter<T> implements SectionIndexer {
	private final ArrayList<String> mSections = new ArrayList<>();

	public EncyclopediaIndexerAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		buildSections();
	}

	@Override
	public void notifyDataSetChanged() {
		buildSections();
		super.notifyDataSetChanged();
	}

	private void buildSections() {
		mSections.clear();
		for (int i = 0; i < getCount(); i++) {
			if (!mSections.contains(getLetter(i))) {
				mSections.add(getLetter(i));
			}
		}
	}

	private String getLetter(int position) {
		return getItem(position).toString().substring(0, 1).toUpperCase();
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			if (getLetter(i).equals(mSections.get(sectionIndex))) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return mSections.indexOf(getLetter(position));
	}
}
