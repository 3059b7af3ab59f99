/*
 * Lists the doctor's procedures from SharedData in a RecyclerView, with optional rows for
 * before/after photos and a YouTube video, plus an optional footer text. ProcedureDetails and
 * BeforeAfterGalleryDetails get their data through static setData calls made just before
 * startActivity.
 */
package com.selsavia.ftuappcore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsavia.ftuappcore.data.CategoriesData;
import com.selsavia.ftuappcore.data.ProcedureData;
import com.selsavia.ftuappcore.data.SharedData;
import com.selsavia.ftuappcore.listadapter.ProceduresAdapter;

public class ProceduresGallery extends BaseActivity {

	@Override
	public int getLayoutXML() {
		return R.layout.procedures_and_gallery;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView txtProcedureTitle = (TextView) findViewById(R.id.txtProcedureTitle);
		txtProcedureTitle.setText(SharedData.msDoctorInfoData.getProcedureType());

		FrameLayout flPhotos = (FrameLayout) findViewById(R.id.flPhotos);
		flPhotos.setOnClickListener(photosRowOnClickListener);

		// The photos row and its divider are hidden together when there are no before/after
		// photos.
		if (!SharedData.msDoctorInfoData.hasBeforeAfterPhotos()) {
			findViewById(R.id.before_after_divider).setVisibility(View.GONE);
			flPhotos.setVisibility(View.GONE);
		}

		FrameLayout flYoutube = (FrameLayout) findViewById(R.id.flYoutube);
		flYoutube.setOnClickListener(youtubeRowOnClickListener);
		// The row opens the first YouTube entry, so it is hidden when there is none.
		if (SharedData.msDoctorInfoData.mYoutubeData.isEmpty()) {
			flYoutube.setVisibility(View.GONE);
		}

		setUpRecyclerView();
		addFooter();
	}

	private void addFooter() {
		// The footer is made visible and filled only when footer text exists.
		if (SharedData.msDoctorInfoData.proceduresFooter != null) {
			TextView txtProceduresFooter = (TextView) findViewById(R.id.txtProceduresFooter);
			txtProceduresFooter.setVisibility(View.VISIBLE);
			txtProceduresFooter.setText(SharedData.msDoctorInfoData.proceduresFooter);
		}
	}

	private void setUpRecyclerView() {
		RecyclerView proceduresRV = (RecyclerView) findViewById(R.id.proceduresRV);

		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		proceduresRV.setHasFixedSize(true);

		proceduresRV.setNestedScrollingEnabled(false);

		proceduresRV.setLayoutManager(new LinearLayoutManager(this));
		proceduresRV.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

		// Row clicks go to proceduresItemOnClickListener, which reads the clicked view's tag as
		// the row's ProcedureData.
		ProceduresAdapter myItemsAdapter = new ProceduresAdapter(SharedData.msDoctorInfoData.mProcedureData, proceduresItemOnClickListener);

		proceduresRV.setAdapter(myItemsAdapter);
	}

	private final View.OnClickListener youtubeRowOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MyWebView.class);
			// Only the first YouTube entry is used. The row is shown only when there is one.
			intent.setAction(SharedData.msDoctorInfoData.mYoutubeData.get(0).url);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	private final View.OnClickListener photosRowOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With categories, the user first picks one in BeforeAfterGallery. Without any, all
			// photos are wrapped in one new CategoriesData and handed to
			// BeforeAfterGalleryDetails, whose setData must run before startActivity.
			if (SharedData.msDoctorInfoData.mCategoriesData.size() > 0) {
				Intent intent = new Intent(context, BeforeAfterGallery.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				CategoriesData categoryData = new CategoriesData();
				categoryData.mPhotoData = SharedData.msDoctorInfoData.mPhotoData;

				BeforeAfterGalleryDetails.setData(categoryData);

				Intent intent = new Intent(context, BeforeAfterGalleryDetails.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	};

	private final View.OnClickListener proceduresItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// setData runs before startActivity because ProcedureDetails reads the static value in
			// onCreate and closes itself when it is null. A tag that is not a ProcedureData makes
			// the cast throw.
			ProcedureDetails.setData((ProcedureData) v.getTag());
			Intent intent = new Intent(context, ProcedureDetails.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};
}
