/*
 * Shows the device's images in a grid grouped under day headers, with a select mode for deleting
 * or sharing several photos at once. getPhotoData runs once from onViewCreated, and each onResume
 * schedules scanPhoto; both turn an ImageScanner cursor into PhotoDetail rows, sort them with
 * YMComparator and give each a section number per day string. Section numbers come from the shared
 * sectionMap and the static section counter, so a day keeps its number across rescans and each new
 * day takes the next one. The host activity must implement OnDataPassPhoto, because onAttach casts
 * it and selection changes and cancels are reported through it.
 */
package com.belnovex.photogallery.os10.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovex.photogallery.os10.DetailPhotoActivity;
import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.adapter.StickyGridAdapter;
import com.belnovex.photogallery.os10.asyntask.AsyncShareMulti;
import com.belnovex.photogallery.os10.object.ListPhotoData;
import com.belnovex.photogallery.os10.object.PhotoDetail;
import com.belnovex.photogallery.os10.stickygridheader.StickyGridHeadersGridView;
import com.belnovex.photogallery.os10.util.Constant;
import com.belnovex.photogallery.os10.util.ImageScanner;
import com.belnovex.photogallery.os10.util.YMComparator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

public class FragmentPhoto extends Fragment implements View.OnClickListener {

    private StickyGridHeadersGridView gv_photo;
    private StickyGridAdapter mStickyGridAdapter;
    private ImageScanner mScanner;
    private TextView tv_title_select, tv_cancel, tv_title, tv_select;
    private RelativeLayout rl_bar, rl_bar_select;
    /**
     * Filled by both scans and handed to each new StickyGridAdapter; a grid tap's position also
     * indexes into it for logging.
     */
    private ArrayList<PhotoDetail> mGridList = new ArrayList<>();
    /**
     * Maps a "yyyy - MM - dd" string to its section number; nothing here clears it, so entries
     * outlive each rescan.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();
    /**
     * True from tapping tv_select until callHeaderCancel; decides whether a grid tap toggles a
     * selection or opens the detail screen.
     */
    private boolean checkSelect = false;
    private OnDataPassPhoto mOnDataPassPhoto;
    /**
     * Last list returned by getListCheck; delete and share act on it, so it must be refreshed
     * after every toggle.
     */
    private ArrayList<PhotoDetail> arrSelect = new ArrayList<>();
    private ImageView img_camera;
    /**
     * Static, so the next free section number is shared by every instance of this fragment and
     * keeps rising for the life of the process.
     */
    private static int section = 1;
    /**
     * Created here rather than at declaration; scanPhoto fills it before copying it into
     * mGridList.
     */
    private ArrayList<PhotoDetail> mRescanList;


    public interface OnDataPassPhoto {
        public void onDataPassPhoto(ArrayList<PhotoDetail> arrData);

        public void turnoffBar();

        public void updateView();
    }


    public FragmentPhoto() {

    }

    public static FragmentPhoto newInstance() {
        return new FragmentPhoto();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(view);

        // Also creates mScanner, whose null check in OnResumeGrid tells whether the view has been
        // set up yet.
        getPhotoData();
        mRescanList = new ArrayList<>();

        view.findViewById(R.id.img_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicy("https://privacy-policy.example");
            }
        });
    }

    private void privacyPolicy(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Builds a fresh adapter over mGridList and installs the tap handling for both modes.
     */
    private void setupGridView() {
        mStickyGridAdapter = new StickyGridAdapter(getActivity(), mGridList);
        gv_photo.setAdapter(mStickyGridAdapter);
        mStickyGridAdapter.notifyDataSetChanged();

        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode a tap flips the item's flag, rereads the checked list and updates
                // the header, e.g. two checked items give "2 Photo selected", then passes the list
                // to the activity.
                if (checkSelect) {
                    if (mStickyGridAdapter.getItem(position).isSelect()) {
                        mStickyGridAdapter.getItem(position).setSelect(false);
                    } else {
                        mStickyGridAdapter.getItem(position).setSelect(true);
                    }

                    mStickyGridAdapter.notifyDataSetChanged();
                    arrSelect = mStickyGridAdapter.getListCheck();
                    if (arrSelect.size() > 0) {
                        tv_title_select.setText(arrSelect.size() + " Photo selected");
                    } else {
                        tv_title_select.setText(R.string.strAlbumSelect);
                    }
                    mOnDataPassPhoto.onDataPassPhoto(arrSelect);

                } else {
                    // Outside select mode the tapped position and every adapter item, wrapped in
                    // ListPhotoData, go to DetailPhotoActivity so it can start at that photo.
                    Intent intent = new Intent(getActivity(), DetailPhotoActivity.class);
                    intent.putExtra(Constant.POSITION, position);
                    ListPhotoData listdata = new ListPhotoData(mStickyGridAdapter.getAllItem());
                    intent.putExtra(Constant.PHOTO_DETAIL, listdata);
                    startActivity(intent);

                    Log.e("list click position0:", mGridList.get(position).getPath());

                }
            }
        });

    }

    private void getPhotoData() {
        mScanner = new ImageScanner(getActivity());
        mScanner.scanImages(new ImageScanner.ScanCompleteCallBack() {
            @Override
            public void scanComplete(Cursor data) {
                // Cleared first so a repeated callback does not add the same photos twice.
                mGridList.clear();
                while (data.moveToNext()) {
                    //输出文件路径
                    String path = data.getString(data
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    long times = data
                            .getLong(data
                                    .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    String bucket = data
                            .getString(data
                                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    PhotoDetail photoDetail = new PhotoDetail();
                    photoDetail.setPath(path);
                    photoDetail.setDate(formatTimeToYMD(times));
                    photoDetail.setAlbum(bucket);
                    photoDetail.setSelect(false);

                    mGridList.add(photoDetail);


                }
                data.close();


                // Sections are numbered in sorted order: with sorted days A, A, B and section at
                // 1, the rows get 1, 1, 2 and section ends at 3.
                Collections.sort(mGridList, new YMComparator());

                ListIterator<PhotoDetail> it = mGridList.listIterator();
                while (it.hasNext()) {
                    PhotoDetail photoDetail = it.next();
                    String ym = photoDetail.getDate();



                        if (!sectionMap.containsKey(ym)) {
                            photoDetail.setSection(section);
                            sectionMap.put(ym, section);
                            section++;
                        }
                        else
                            photoDetail.setSection(sectionMap.get(ym));
                }

                // The screen may have been closed before the scan arrived.
                if (getActivity() != null) setupGridView();
            }
        });
    }


   /**
    * The cast fails with ClassCastException if the activity does not implement OnDataPassPhoto.
    */
   @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mOnDataPassPhoto = (OnDataPassPhoto) activity;

    }

    /**
     * With nothing selected, this only resets the header and leaves select mode. A photo whose
     * file could not be deleted stays in the grid.
     */
    public void DeletePhotoSelect() {
        if (arrSelect.size() > 0) {
            for (int i = 0; i < arrSelect.size(); i++) {
                if (DeletePhoto(arrSelect.get(i).getPath()))
                    mStickyGridAdapter.RemoveObject(arrSelect.get(i));
            }

        }


        // callHeaderCancel also clears the flags of photos that stayed because their file was not
        // deleted.
        tv_title_select.setText("Album select");
        callHeaderCancel();
    }

    /**
     * With an empty selection nothing happens; otherwise AsyncShareMulti is given the selection
     * and returns Uris, which go into one ACTION_SEND_MULTIPLE intent typed image/jpeg, started
     * directly.
     */
    public void SharePhotoSelect() {
        if (arrSelect.size() > 0) {
            new AsyncShareMulti(getActivity(), arrSelect, new AsyncShareMulti.ShareMulti() {
                @Override
                public void onGetResult(ArrayList<Uri> arr) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    sendIntent.setType("image/jpeg");

                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arr);
                    getActivity().startActivity(sendIntent);

                }
            }).execute();

        }

    }


    /**
     * Returns File.delete's result; the scan broadcast is sent either way so the media scanner can
     * drop or keep the entry to match the file system.
     */
    private boolean DeletePhoto(String path) {
        File file = new File(path);
        boolean deleted = file.delete();


        getActivity().sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
        return deleted;
    }

    /**
     * Does nothing but log until onViewCreated has created mScanner.
     */
    public void OnResumeGrid() {

        if (mScanner == null) Log.d("thunt", "OnResumeGrid");
        else {
            // The Handler is tied to the thread calling onResume, so scanPhoto starts there 500 ms
            // later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    scanPhoto();

                }
            }, 500);

        }


    }

    /**
     * Rebuilds the grid from a fresh scan; rows here carry only path, date and section, and an
     * existing day reuses its number from sectionMap.
     */
    private void scanPhoto() {
        mScanner.scanImages(new ImageScanner.ScanCompleteCallBack() {
            @Override
            public void scanComplete(Cursor data) {
                Log.d("thunt", "scanComplete");
                // Both lists are emptied so photos removed since the last scan disappear from the
                // grid.
                mRescanList.clear();
                mGridList.clear();

                while (data.moveToNext()) {
                    //输出文件路径
                    String path = data.getString(data
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    long times = data
                            .getLong(data
                                    .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));


                    PhotoDetail photoDetail = new PhotoDetail();
                    photoDetail.setPath(path);
                    photoDetail.setDate(formatTimeToYMD(times));

                    mRescanList.add(photoDetail);

                    Log.e("uri",path);
                }
                data.close();


                // Sorting before numbering gives a day first seen in this scan the next number in
                // sorted order.
                Collections.sort(mRescanList, new YMComparator());

                ListIterator<PhotoDetail> it = mRescanList.listIterator();
                while (it.hasNext()) {
                    PhotoDetail photoDetail = it.next();
                    String ym = photoDetail.getDate();

                    
                    if (!sectionMap.containsKey(ym)){
                        photoDetail.setSection(section);
                        sectionMap.put(ym, section);
                        section++;
                    }
                    else
                        photoDetail.setSection(sectionMap.get(ym));
                }

                // mGridList was cleared above, so after this it holds exactly the photos from this
                // scan.
                mGridList.addAll(mRescanList);
                Log.e("hehe",mGridList.size()+ " - " + mRescanList.size() );


                // If the fragment has been detached by the time the scan returns, the grid is left
                // as it was.
                if (getActivity() == null) return;
                // A new adapter replaces the old one, so any selection made on the old items is
                // dropped.
                mStickyGridAdapter = new StickyGridAdapter(getActivity(), mGridList);
                gv_photo.setAdapter(mStickyGridAdapter);
                // The new items are all unselected, so select mode ends with them.
                callHeaderCancel();
            }
        });
    }

    /**
     * Public and static, so the same day key can be built without an instance of this fragment.
     */
    public static String formatTimeToYMD(long times) {
        // Formats in the device's own time zone, so photos fall under the user's days.
        SimpleDateFormat format = new SimpleDateFormat("yyyy - MM - dd");
        // DATE_ADDED is in seconds and Date wants milliseconds. For example, 86400 gives "1970 -
        // 01 - 02" in UTC, so photos are keyed by day, not only by month.
        return format.format(new Date(times * 1000));
    }


    /**
     * Must run before any click or scan callback touches these views; tv_cancel, tv_select and
     * img_camera all route to onClick.
     */
    private void findViewById(View view) {
        rl_bar = (RelativeLayout) view.findViewById(R.id.rl_bar);
        rl_bar_select = (RelativeLayout) view.findViewById(R.id.rl_bar_select);
        tv_title_select = (TextView) view.findViewById(R.id.tv_title_select);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_select = (TextView) view.findViewById(R.id.tv_select);
        img_camera = (ImageView) view.findViewById(R.id.img_camera);
        gv_photo = (StickyGridHeadersGridView) view.findViewById(R.id.gv_photo);
        tv_cancel.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        img_camera.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        // Get updated data and refresh the ListView
        super.onResume();
        Log.d("thunt", "onResume");

        // Runs after onViewCreated, so every resume, including the first, schedules a rescan.
        OnResumeGrid();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                callHeaderCancel();
                break;
            // Swaps the normal bar for the selection bar and turns on toggling in the grid's tap
            // handler.
            case R.id.tv_select:
                rl_bar_select.setVisibility(View.VISIBLE);
                rl_bar.setVisibility(View.GONE);
                tv_title_select.setText("Album select");
                checkSelect = true;
                break;

            // Resolves whatever handles image capture and launches that app's launcher entry with
            // ACTION_MAIN instead of asking it for a picture.
            case R.id.img_camera:
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no activity resolves, mInfo is null and the resulting exception is caught and
                // printed, so the tap does nothing.
                try {
                    ResolveInfo mInfo = getActivity().getPackageManager().resolveActivity(i, 0);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivityForResult(intent, Constant.KEY_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Restores the normal bar, leaves select mode, tells the activity to hide its bar, then clears
     * the flag on every still-checked item.
     */
    public void callHeaderCancel() {

        rl_bar.setVisibility(View.VISIBLE);
        rl_bar_select.setVisibility(View.GONE);
        checkSelect = false;
        mOnDataPassPhoto.turnoffBar();
        // Before the first scan has delivered there is no grid and so no selection.
        if (mStickyGridAdapter == null) return;
        // Reread from the adapter so items checked since the last toggle are cleared as well.
        arrSelect = mStickyGridAdapter.getListCheck();
        for (PhotoDetail item : arrSelect) {
            item.setSelect(false);
        }
        mStickyGridAdapter.notifyDataSetChanged();

    }
}
