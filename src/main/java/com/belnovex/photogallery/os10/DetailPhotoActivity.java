/*
 * Opens at the index sent in the intent, over the photo list serialized into it, and hands the
 * photo on screen to the editor as a path extra. onCreate fills arrPhoto and the pager before the
 * edit click can fire. onClick indexes arrPhoto with the pager's current page, so both must stay
 * built from the same list.
 */
package com.belnovex.photogallery.os10;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnovex.photogallery.os10.adapter.DetailPagerAdapter;
import com.belnovex.photogallery.os10.object.ListPhotoData;
import com.belnovex.photogallery.os10.object.PhotoDetail;
import com.belnovex.photogallery.os10.util.Constant;

import java.util.ArrayList;

/**
 * Full-screen viewer: pages through the "photo_details" list from "position", and its edit
 * control opens the shown photo in EditorActivity.
 */
public class DetailPhotoActivity extends Activity implements View.OnClickListener {
	private ViewPager vp_photo;
	private ArrayList<PhotoDetail> arrPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_photo);
		ListPhotoData listData = (ListPhotoData) getIntent().getSerializableExtra(Constant.PHOTO_DETAIL);
		arrPhoto = listData.getListPhotoDetail();
		vp_photo = (ViewPager) findViewById(R.id.vp_photo);
		vp_photo.setAdapter(new DetailPagerAdapter(this, arrPhoto));
		// Without a position extra the pager starts on the first photo.
		vp_photo.setCurrentItem(getIntent().getIntExtra(Constant.POSITION, 0));
		findViewById(R.id.img_edit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, EditorActivity.class);
		intent.putExtra(Constant.PHOTO_URI, arrPhoto.get(vp_photo.getCurrentItem()).getPath());
		startActivity(intent);
	}
}
