/*
 * Loads the photo whose file path comes in the launching intent and shows it in a zoomable view.
 * The user can rotate it, apply a GPU filter picked from a horizontal list, and save it as a JPEG
 * in the public Pictures folder. For a filter preview, the image container is drawn into a bitmap
 * and handed to the GPU view. A background task then captures the filtered render and puts it in
 * the photo view. Saving draws the photo view into a bitmap, writes it to a file, has the media
 * scanner index it, and reopens MainActivity with a finish flag.
 */
package com.belnovex.photogallery.os10;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnovex.photogallery.os10.adapter.ListFilterAdapter;
import com.belnovex.photogallery.os10.object.FilterObject;
import com.belnovex.photogallery.os10.object.ShapeObject;
import com.belnovex.photogallery.os10.util.Constant;
import com.belnovex.photogallery.os10.util.GPUImageFilterTools;
import com.belnovex.photogallery.os10.util.Ultil;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import uk.co.senab.photoview.PhotoView;

public class EditorActivity extends Activity implements View.OnClickListener {
	private PhotoView pv_photo;
	private ImageView img_crop, img_filter;
	private TextView tv_cancel, tv_done;
	private HListView hlist_filter;
	private RelativeLayout rlt_img,rl_photo;
	private Bitmap bmPhoto;
	private File file_img_created;
	/**
	 * Number of quarter turns the next rotate press applies to the unrotated bmPhoto. It starts at
	 * 1 and rotateImage advances it.
	 */
	private int countLeft = 1;
	private List<FilterObject> listFilter = new ArrayList<FilterObject>();
	private List<ShapeObject> listColorFilter = new ArrayList<ShapeObject>();
	private FilterObject filterObject;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private GPUImageFilter mFilter;
	private GPUImageView gpuimage;
	/**
	 * Set once any filter has been chosen and never cleared here, so later rotations keep
	 * re-applying filterObject.
	 */
	private boolean isFilter = false;
	/**
	 * Last capture from GetFilter, cleared while a newer capture is pending; saveImage prefers it
	 * over what is shown.
	 */
	private Bitmap bitmapFilter = null;
	private ListFilterAdapter adapterFilter;
	private String uri_photo = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		findViewById();
		listFilter = Ultil.prepareFilter();
		listColorFilter = Ultil.listColorBorderFilter();
		setupData();
		hlist_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.setSelected(true);
				filterObject = (FilterObject) parent.getItemAtPosition(position);
				GPUImageFilter filter = GPUImageFilterTools.createFilterForType(EditorActivity.this,
						filterObject.getFilter());
				switchFilterTo(filter);
				// Values above 100 skip the adjuster, so the filter keeps the strength
				// createFilterForType gave it.
				if (filterObject.getValues() <= 100) {
					if (mFilterAdjuster != null) {
						mFilterAdjuster.adjust(filterObject.getValues());
					}
				}
				gpuimage.requestRender();
				isFilter = true;
				// The capture runs after the render request, and its result replaces the image in
				// pv_photo.
				new GetFilter().execute();
			}
		});
	}
	/**
	 * Swaps the filter only when none is set yet or the new one has a different class. A filter of
	 * the same class reuses the existing filter and adjuster, so only the adjust call changes it.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			gpuimage.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}
	/**
	 * Glide loads the path into the view, and the synchronous decode then replaces it. The decoded
	 * bitmap is the rotation source; it is null if the path cannot be decoded.
	 */
	private void setupData() {
		Intent intent = getIntent();
		uri_photo = intent.getStringExtra(Constant.PHOTO_URI);
		Glide.with(EditorActivity.this).load(uri_photo).into(pv_photo);
		Bitmap bitmap = BitmapFactory.decodeFile(uri_photo);
		pv_photo.setImageBitmap(bitmap);
		bmPhoto = bitmap;

	}
	private void findViewById() {
		pv_photo = (PhotoView) findViewById(R.id.pv_photo);
		img_crop = (ImageView) findViewById(R.id.img_crop);
		img_filter = (ImageView) findViewById(R.id.img_filter);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_done = (TextView) findViewById(R.id.tv_done);
		hlist_filter = (HListView) findViewById(R.id.hlist_filter);
		rlt_img = (RelativeLayout) findViewById(R.id.rlt_img);
		gpuimage = (GPUImageView) findViewById(R.id.gpuimage);
		img_crop.setOnClickListener(this);
		img_filter.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_done.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.img_crop:
			hlist_filter.setVisibility(View.INVISIBLE);
			// Each press rotates the original by one more quarter turn counter-clockwise. The
			// first press gives -90, the second -180, and so on, so turns never build up on an
			// already rotated bitmap.
			int angle = countLeft * 90;
			pv_photo.setImageBitmap(rotateImage(bmPhoto, -angle));
			// With a filter active, the rotated view is snapshotted into the GPU view again,
			// captured again and given the same filter and value.
			if (isFilter == true) {
				generateBitmap();
				new GetFilter().execute();
				GPUImageFilter filter = GPUImageFilterTools.createFilterForType(this, filterObject.getFilter());
				switchFilterTo(filter);
				if (filterObject.getValues() <= 100) {
					if (mFilterAdjuster != null) {
						mFilterAdjuster.adjust(filterObject.getValues());
					}
				}
				gpuimage.requestRender();
				isFilter = true;
			}

			break;
		case R.id.img_filter:
			if (hlist_filter.getVisibility() == View.INVISIBLE) {
				hlist_filter.setVisibility(View.VISIBLE);
			} else {
				hlist_filter.setVisibility(View.INVISIBLE);
			}
			// The adapter is rebuilt from a fresh snapshot on every toggle, including when the
			// list is being hidden.
			setupDataHList();
			break;
		case R.id.tv_done:
			saveImage();
			break;
		}
	}

	private void generateBitmap() {
		// rlt_img must already be laid out, because Bitmap.createBitmap throws when a width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(rlt_img.getWidth(), rlt_img.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		rlt_img.draw(canvas);
		gpuimage.setImage(bitmap);
		adapterFilter = new ListFilterAdapter(listFilter, this, bitmap, listColorFilter);
		hlist_filter.setAdapter(adapterFilter);
	}
	private void setupDataHList() {
		Bitmap bitmap = Bitmap.createBitmap(rlt_img.getWidth(), rlt_img.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		rlt_img.draw(canvas);
		gpuimage.setImage(bitmap);
		adapterFilter = new ListFilterAdapter(listFilter, this, bitmap, listColorFilter);
		hlist_filter.setAdapter(adapterFilter);
	}
	/**
	 * Returns a new bitmap with bilinear filtering. A 400x300 source turned by -90 comes back
	 * 300x400.
	 */
	public Bitmap rotateImage(Bitmap src, float degree) {
		// An undecodable source has nothing to rotate.
		if (src == null) return null;
		countLeft++;

		Matrix matrix = new Matrix();
		matrix.postRotate(degree);

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	private void saveImage() {
		// The filtered capture is shown first so the drawn view contains it. Until it has arrived,
		// what is shown is saved.
		if (isFilter == true && bitmapFilter != null) {
			pv_photo.setImageBitmap(bitmapFilter);
		}

		// Uses the view's own size, so the saved picture is what pv_photo currently shows on
		// screen, not the file's full resolution.
		Bitmap bitmap = Bitmap.createBitmap(pv_photo.getWidth(), pv_photo.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		pv_photo.draw(canvas);
		if (!saveToAlbum(bitmap)) {
			Ultil.showToastShort("Picture could not be saved.", EditorActivity.this);
			return;
		}
		Ultil.showToastShort("Picture was saved in albums.", EditorActivity.this);
		Intent intent = new Intent(EditorActivity.this, MainActivity.class);
		intent.putExtra(Constant.FINISH, true);
		startActivity(intent);
		finish();
	}

	private boolean saveToAlbum(Bitmap bitmap) {
		String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
		File myDir = new File(root + "/GalleryOS");
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		// The name comes from the current time in milliseconds, so a time of 1000 gives
		// galleryos_1000.jpg. A file already holding that name is removed first.
		long time = Calendar.getInstance().getTime().getTime();
		String fname = "galleryos_" + time + ".jpg";
		file_img_created = new File(myDir, fname);
		if (file_img_created.exists())
			file_img_created.delete();
		try {

			FileOutputStream out = new FileOutputStream(file_img_created);
			// Saves as JPEG at quality 90. A failure is printed and reported to the caller.
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			refreshGallery(file_img_created);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Broadcasts a media scan for the new file so that gallery queries can find it.
	 */
	private void refreshGallery(File file) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		sendBroadcast(mediaScanIntent);

	}

	/**
	 * gpuimage.capture waits for a render, so it runs off the UI thread. Each execute needs a new
	 * instance.
	 */
	class GetFilter extends AsyncTask<Void, Void, Bitmap> {
		Bitmap bitmap;

		@Override
		protected void onPreExecute() {
			// A capture of an earlier filter or rotation no longer matches what is shown.
			bitmapFilter = null;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				// If the wait is interrupted, bitmap stays null, and onPostExecute then clears the
				// photo view.
				bitmap = gpuimage.capture(rlt_img.getWidth(), rlt_img.getHeight());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			pv_photo.setImageBitmap(result);
			bitmapFilter = result;
			super.onPostExecute(result);
		}

	}
}
