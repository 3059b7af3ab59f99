package com.selsavia.ftuappcore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selsavia.ftuappcore.data.PhotoData;

import java.util.ArrayList;

/**
 * Full-size photos for the gallery, one per page. A photo is loaded once and kept in its mBitmap,
 * which BeforeAfterGalleryDetails recycles.
 */
public class GalleryListAdapter extends AlbumAdapter {

	public GalleryListAdapter(Context context, ArrayList<PhotoData> photoData) {
		super(context, photoData);
	}

	@Override
	protected Bitmap getBitmap(PhotoData photo) {
		if (photo.mBitmap == null) {
			photo.mBitmap = photo.createBitmap(mContext);
		}
		return photo.mBitmap;
	}

	@Override
	protected ImageView newImageView() {
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
}
