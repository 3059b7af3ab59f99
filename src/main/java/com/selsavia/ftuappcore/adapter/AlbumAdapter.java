/*
 * Adapts a list of PhotoData to ImageView cells. getView reuses a recycled cell when one is
 * offered and asks getBitmap for the picture. getBitmap makes the thumbnail on first use and
 * stores it on the photo itself, so later scrolls reuse it. Subclasses override getBitmap and
 * newImageView to choose a different bitmap and a different cell shape.
 */
package com.selsavia.ftuappcore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selsavia.ftuappcore.data.PhotoData;

import java.util.ArrayList;

/**
 * Thumbnail cells of the before/after grid. A thumbnail is made once and kept in the photo's
 * mBitmapThm.
 */
public class AlbumAdapter extends BaseAdapter {
	protected final Context mContext;
	/**
	 * The caller's list is kept, not copied, and the cached bitmaps are written into its items.
	 */
	private final ArrayList<PhotoData> mPhotoData;

	public AlbumAdapter(Context context, ArrayList<PhotoData> photoData) {
		mContext = context;
		mPhotoData = photoData;
	}

	@Override
	public int getCount() {
		return mPhotoData.size();
	}

	@Override
	public Object getItem(int position) {
		return mPhotoData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no ids of their own, so the position serves as one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every cell this adapter hands out is an ImageView from
		// newImageView.
		ImageView imageView = convertView != null ? (ImageView) convertView : newImageView();
		imageView.setImageBitmap(getBitmap(mPhotoData.get(position)));
		return imageView;
	}

	protected Bitmap getBitmap(PhotoData photo) {
		if (photo.mBitmapThm == null) {
			photo.mBitmapThm = photo.createBitmapThm(mContext);
		}
		return photo.mBitmapThm;
	}

	protected ImageView newImageView() {
		ImageView imageView = new ImageView(mContext);
		// Lets the cell take the height that follows from the bitmap's aspect ratio instead of a
		// fixed box.
		imageView.setAdjustViewBounds(true);
		return imageView;
	}
}
