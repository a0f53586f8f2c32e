/*
 * Hosts a two-page pager, photos first and albums second, and keeps two radio buttons in step with
 * the current page. While a fragment reports a non-empty selection, a bar with share and delete
 * buttons is shown. Those actions go to the static mFragment when it is an album-detail fragment,
 * and to the photos fragment otherwise. On resume and on any activity result, the grids are asked
 * to reload. The back key offers a rating dialog until the user accepts it once, and shared
 * preferences record that acceptance.
 */
package com.belnovex.photogallery.os10;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belnovex.photogallery.os10.adapter.ViewPagerAdapter;
import com.belnovex.photogallery.os10.fragment.FragmentAlbum;
import com.belnovex.photogallery.os10.fragment.FragmentAlbumDetails;
import com.belnovex.photogallery.os10.fragment.FragmentPhoto;
import com.belnovex.photogallery.os10.object.PhotoDetail;
import com.belnovex.photogallery.os10.util.Constant;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener,
		FragmentPhoto.OnDataPassPhoto, View.OnClickListener, FragmentAlbumDetails.OnDataPass {
	private RadioButton rdb_photo, rdb_album;
	private ViewPager view_pager;
	private ArrayList<Fragment> arrFragment;
	private RelativeLayout relSelect;
	private ImageView img_share, img_delete;
	/**
	 * Read to decide which fragment gets share, delete and refresh calls; this class never assigns
	 * it.
	 */
	public static Fragment mFragment;
	private boolean checkFragment = false;
	private ArrayList<PhotoDetail> dataDelete = new ArrayList<PhotoDetail>();
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		sharedPreferences = getSharedPreferences(Constant.SHAREDPRE, MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// The finish flag is only logged here and changes nothing else.
		if (getIntent().getBooleanExtra(Constant.FINISH, false)) {
			Log.e("FINISH", "onCreate: " + getIntent().getBooleanExtra(Constant.FINISH, false));

		}
		findViewById();
		// setupFragment must run before setupViewPager, which reads arrFragment.
		setupFragment();
		setupViewPager();
		setupTabWithViewpager();

	}
	private void setupTabWithViewpager() {
		int indexSelect = view_pager.getCurrentItem();
		setCheckRdb(indexSelect);
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Any page change also cancels the photos fragment's header. That cast relies on
				// index 0 holding the FragmentPhoto built in setupFragment.
				setCheckRdb(position);
				((FragmentPhoto) arrFragment.get(0)).callHeaderCancel();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	private void setCheckRdb(int pos) {
		// Returning to Photos also sends an open album-detail screen back to its parent.
		if (pos == 0) {
			rdb_photo.setChecked(true);
			if (mFragment instanceof FragmentAlbumDetails) {
				((FragmentAlbumDetails) mFragment).setBackFragment();
			}

		} else {
			rdb_album.setChecked(true);
		}
	}

	private void setupViewPager() {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFrag(arrFragment.get(0), "Photos");
		adapter.addFrag(arrFragment.get(1), "Album");
		view_pager.setAdapter(adapter);
	}

	private void setupFragment() {
		arrFragment = new ArrayList<Fragment>();
		arrFragment.add(FragmentPhoto.newInstance());
		arrFragment.add(FragmentAlbum.newInstance(true));
	}
	private void findViewById() {
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		rdb_photo = (RadioButton) findViewById(R.id.rdb_photo);
		rdb_album = (RadioButton) findViewById(R.id.rdb_album);
		relSelect = (RelativeLayout) findViewById(R.id.relSelect);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_delete = (ImageView) findViewById(R.id.img_delete);
		rdb_album.setOnCheckedChangeListener(this);
		rdb_photo.setOnCheckedChangeListener(this);
		img_share.setOnClickListener(this);
		img_delete.setOnClickListener(this);
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button being checked acts. The other one's uncheck must not move the pager.
		if (!isChecked) return;
		// Index 0 is Photos and 1 is Album, matching the order of the pages added in
		// setupViewPager.
		switch (buttonView.getId()) {
		case R.id.rdb_photo:
			rdb_photo.setChecked(true);
			rdb_album.setChecked(false);
			view_pager.setCurrentItem(0);

			break;
		case R.id.rdb_album:
			rdb_album.setChecked(true);
			rdb_photo.setChecked(false);
			view_pager.setCurrentItem(1);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A selection bar left over from before the pause is hidden before the grids reload.
		if (relSelect.getVisibility() == View.VISIBLE) {
			relSelect.setVisibility(View.GONE);
		}
		updateFragment();
	}

	public void updateFragment() {
		// The type of mFragment picks which grid reloads, but the call goes to the instance held
		// in arrFragment.
		if (mFragment instanceof FragmentPhoto) {
			((FragmentPhoto) arrFragment.get(0)).OnResumeGrid();
		}
		if (mFragment instanceof FragmentAlbum) {
			((FragmentAlbum) arrFragment.get(1)).OnResumeGrid();
		}
	}

	@Override
	public void onDataPassPhoto(ArrayList<PhotoDetail> data) {
		// The bar is shown for a non-empty selection and hidden for an empty one; null leaves it
		// unchanged. updateSelectBar and onDataPass follow the same rule.
		if (data != null) {
			if (data.size() > 0) {
				
				if (relSelect.getVisibility() == View.GONE) {
					relSelect.setVisibility(View.VISIBLE);
				}
			} else if (relSelect.getVisibility() == View.VISIBLE) {
				relSelect.setVisibility(View.GONE);
			}
		}
	}

	public void updateSelectBar(ArrayList<PhotoDetail> data) {
		if (data != null) {
			if (data.size() > 0) {
				if (relSelect.getVisibility() == View.GONE) {
					relSelect.setVisibility(View.VISIBLE);
				}
			} else if (relSelect.getVisibility() == View.VISIBLE) {
				relSelect.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void turnoffBar() {
		if (relSelect.getVisibility() == View.VISIBLE) {
			relSelect.setVisibility(View.GONE);
		}

	}

	@Override
	public void updateView() {
		// Refreshes the album page by calling its onResume directly rather than through the
		// lifecycle.
		arrFragment.get(1).onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share:
			// An open album-detail screen takes the action; otherwise the photos page does.
			if (mFragment instanceof FragmentAlbumDetails) {
				((FragmentAlbumDetails) mFragment).SharePhotoSelect();
			} else {
				if (arrFragment.get(0) instanceof FragmentPhoto) {
					((FragmentPhoto) arrFragment.get(0)).SharePhotoSelect();
				}
			}

			break;
		case R.id.img_delete:
			if (mFragment instanceof FragmentAlbumDetails) {
				((FragmentAlbumDetails) mFragment).DeletePhotoSelect();
			} else {
				if (arrFragment.get(0) instanceof FragmentPhoto) {
					((FragmentPhoto) arrFragment.get(0)).DeletePhotoSelect();
				}
			}
			break;
		}

	}

	@Override
	public void onDataPass(ArrayList<PhotoDetail> data) {
		if (data != null) {
			if (data.size() > 0) {
				
				if (relSelect.getVisibility() == View.GONE) {
					relSelect.setVisibility(View.VISIBLE);
				}
			} else if (relSelect.getVisibility() == View.VISIBLE) {
				relSelect.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (arrFragment.get(0) instanceof FragmentPhoto) {
			((FragmentPhoto) arrFragment.get(0)).OnResumeGrid();
		}
	}

	@Override
	public void onBackPressed() {

		// The preference key check stays 0 until OK is pressed. Later only closes the dialog, so
		// the dialog appears on every back press until OK is pressed.
		int checkFirst = sharedPreferences.getInt("check", 0);
		// Ask for a rating only until the user has accepted once
		if (checkFirst == 0) {
			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_rate);
			Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					editor.putInt("check", 1);
					editor.commit();
					dialog.dismiss();
					launchMarket();
					// Both buttons close the activity. Dismissing the dialog any other way leaves
					// it open.
					finish();
				}
			});
			Button btn_later = (Button) dialog.findViewById(R.id.btn_later);
			btn_later.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		} else {
			finish();
		}
	}

	/**
	 * Tries the market scheme first. If no app handles it, it falls back to the Play Store web
	 * page, and if that also fails it shows a toast.
	 */
	public void launchMarket() {
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
			} catch (Exception e2) {
				Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
