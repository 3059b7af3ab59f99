/*
 * One row per sample photo name: the name as text, with the matching asset picture to its left.
 * The picture is chosen by position alone, so the names must be in the same order as the numbered
 * asset files.
 */
package com.selsavia.ftuappcore.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsavia.ftuappcore.Utils;
import com.selsavia.ftuappcore.data.DoctorInfoData;

import java.util.ArrayList;

/**
 * A row per sample photo: its name beside its picture. The picture of position n is the asset
 * that DoctorInfoData.getSamplePhotoFilePath(n) names.
 */
public class SelectSamplePhotoListAdapter extends ArrayAdapter<String> {

	public SelectSamplePhotoListAdapter(Context context, ArrayList<String> samplePhotoNames) {
		super(context, android.R.layout.simple_list_item_1, samplePhotoNames);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		// The asset is decoded again on every getView call, with no cache. As a worked example,
		// position 9 reads sample_photos/sample_photo10.jpg, because the file numbers start at 1.
		BitmapDrawable photo = new BitmapDrawable(getContext().getResources(),
				Utils.getImageFromAsset(getContext(), DoctorInfoData.getSamplePhotoFilePath(position)));
		// The photo is drawn at its own size on the left, with no drawable on the other sides.
		row.setCompoundDrawablesWithIntrinsicBounds(photo, null, null, null);
		// The gap between the picture and the text is 16 pixels, not dp.
		row.setCompoundDrawablePadding(16);
		return row;
	}
}
