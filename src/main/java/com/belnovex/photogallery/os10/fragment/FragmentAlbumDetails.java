/*
 * Shows the photos of one album (bucket) in a grid. A tap either opens a photo in
 * DetailPhotoActivity or, in select mode, marks the photo for sharing or deletion. The album
 * arrives as a Parcelable argument read in onCreate, and onViewCreated starts GetPhoto, whose
 * callback creates the PhotoAdapter. In select mode each tap toggles a photo, re-reads arrSelect
 * from the adapter's checked items and reports it to the host activity through OnDataPass.
 * SharePhotoSelect and DeletePhotoSelect work on the last arrSelect, and the delete ends select
 * mode.
 */
package com.belnovex.photogallery.os10.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovex.photogallery.os10.DetailPhotoActivity;
import com.belnovex.photogallery.os10.MainActivity;
import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.adapter.PhotoAdapter;
import com.belnovex.photogallery.os10.asyntask.AsyncShareMulti;
import com.belnovex.photogallery.os10.asyntask.GetPhoto;
import com.belnovex.photogallery.os10.object.Album;
import com.belnovex.photogallery.os10.object.ListPhotoData;
import com.belnovex.photogallery.os10.object.PhotoDetail;
import com.belnovex.photogallery.os10.util.Constant;
import com.belnovex.photogallery.os10.view.ProgressLoading;

import java.io.File;
import java.util.ArrayList;

public class FragmentAlbumDetails extends Fragment implements View.OnClickListener{
    private GridView gv_album;
    private TextView tv_title,tv_select,tv_title_select,tv_cancel;
    private PhotoAdapter photoAdapter;
    private Album itemAlbum;
    /**
     * True while select mode is on; grid taps then toggle marks instead of opening the viewer.
     */
    private boolean select=false;
    private LinearLayout ll_back;
    private RelativeLayout rl_bar,rl_bar_select;
    private ProgressLoading pr_loading;
    /**
     * The checked photos as last read from the adapter. It is refreshed on every toggle and on
     * cancel, and share and delete act on it.
     */
    private ArrayList<PhotoDetail> arrSelect=new ArrayList<>();
    /**
     * Set in onAttach to the host activity.
     */
    private OnDataPass mOnDataPass;

    /**
     * The album goes into the arguments under Constant.ITEM_ALBUM, where onCreate reads it.
     */
    public static FragmentAlbumDetails newInstance(Album album) {
        FragmentAlbumDetails f = new FragmentAlbumDetails();
        Bundle b = new Bundle();
        b.putParcelable(Constant.ITEM_ALBUM,album);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by newInstance; a fragment built without them has no
        // arguments to read here.
        itemAlbum=getArguments().getParcelable(Constant.ITEM_ALBUM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_detail,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(view);

        tv_title.setText(itemAlbum.getBucketName());
        // Photos are requested by bucket name. photoAdapter stays null until GetPhoto delivers its
        // result to a fragment that is still attached.
        new GetPhoto(getActivity(), itemAlbum.getBucketName(), pr_loading, new GetPhoto.PhotoInter() {
            @Override
            public void getResult(ArrayList<PhotoDetail> arr) {
                // The album may have been closed before its photos arrived.
                if (getActivity() == null) return;

                photoAdapter=new PhotoAdapter(getActivity(),R.layout.grid_item,arr);
                gv_album.setAdapter(photoAdapter);
            }
        }).execute();

        gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In select mode a tap flips the photo's mark and redraws the grid.
                if(select==true){
                    if(photoAdapter.getItem(i).isSelect()){
                        photoAdapter.getItem(i).setSelect(false);
                    }else {
                        photoAdapter.getItem(i).setSelect(true);
                    }
                    photoAdapter.notifyDataSetChanged();

                    // The title shows the count, for example "3 Photo selected" with three marked
                    // photos, and "Album select" when the count drops to zero.
                    arrSelect = photoAdapter.getListCheck();
                    if(arrSelect.size()>0){
                        tv_title_select.setText(arrSelect.size()+" Photo selected");
                    }else {
                        tv_title_select.setText("Album select");
                    }
                    // The activity is told the current selection on every toggle.
                    mOnDataPass.onDataPass(arrSelect);
                }else {
                    Intent intent = new Intent(getActivity(), DetailPhotoActivity.class);
                    // The viewer gets the tapped position together with the album's full photo
                    // list wrapped in ListPhotoData.
                    intent.putExtra(Constant.POSITION, i);
                    ListPhotoData listdata = new ListPhotoData(photoAdapter.getAllItem());
                    intent.putExtra(Constant.PHOTO_DETAIL, listdata);
                    startActivity(intent);
                }

            }
        });
    }

    private void findViewById(View view){
        gv_album=(GridView) view.findViewById(R.id.gv_album);
        ll_back=(LinearLayout) view.findViewById(R.id.ll_back);
        tv_title=(TextView) view.findViewById(R.id.tv_title);
        tv_select=(TextView) view.findViewById(R.id.tv_select);
        tv_title_select=(TextView) view.findViewById(R.id.tv_title_select);
        tv_cancel=(TextView) view.findViewById(R.id.tv_cancel);
        rl_bar = (RelativeLayout) view.findViewById(R.id.rl_bar);
        rl_bar_select = (RelativeLayout) view.findViewById(R.id.rl_bar_select);
        pr_loading = (ProgressLoading) view.findViewById(R.id.pr_loading);

        ll_back.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                setBackFragment();
                break;
            case R.id.tv_select:
                // Entering select mode only switches the flag and the bars; no marks change.
                select=true;
                rl_bar.setVisibility(View.GONE);
                rl_bar_select.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                callHeaderCancel();
                break;
        }
    }

    /**
     * Ends select mode: restores the normal bar, resets the title, clears the marks and reports
     * the check list, read again after unmarking, to the activity.
     */
    private void callHeaderCancel(){
        select=false;
        rl_bar.setVisibility(View.VISIBLE);
        rl_bar_select.setVisibility(View.GONE);
        tv_title_select.setText("Album select");
        // Before GetPhoto has delivered there is no grid and so no selection.
        if (photoAdapter == null) return;
        arrSelect = photoAdapter.getListCheck();
        for (PhotoDetail item:arrSelect) {
            item.setSelect(false);
        }
        photoAdapter.notifyDataSetChanged();
        mOnDataPass.onDataPass(photoAdapter.getListCheck());
    }

    /**
     * Pops every back-stack entry (a null name with POP_BACK_STACK_INCLUSIVE); any exception from
     * the pop is printed and ignored.
     */
    public void setBackFragment(){
        // The album list is in front again, so MainActivity's share and delete leave this album.
        MainActivity.mFragment = null;
        try{
            getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnDataPass {
        public void onDataPass(ArrayList<PhotoDetail> items);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement OnDataPass.
        mOnDataPass = (OnDataPass) activity;
    }

    public void SharePhotoSelect(){
        // Does nothing when no photo is selected. AsyncShareMulti turns the selection into Uris,
        // and they are sent in one ACTION_SEND_MULTIPLE intent as image/jpeg.
        if(arrSelect.size()>0){
            new AsyncShareMulti(getActivity(), arrSelect, new AsyncShareMulti.ShareMulti() {
                @Override
                public void onGetResult(ArrayList<Uri> uris) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    shareIntent.setType("image/jpeg");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
                    getActivity().startActivity(shareIntent);
                }
            }).execute();
        }
    }

    /**
     * Each file is deleted from storage before its item leaves the adapter, and an item whose file
     * could not be deleted stays. Select mode then ends through callHeaderCancel.
     */
    public void DeletePhotoSelect(){
        // A photo leaves the grid only when DeletePhoto reports that its file is gone.
        if(arrSelect.size()>0){
            for(int i = 0;i<arrSelect.size();i++){
                if(DeletePhoto(arrSelect.get(i).getPath()))
                    photoAdapter.RemoveObject(arrSelect.get(i));
            }
            callHeaderCancel();
        }
    }

    /**
     * Returns false and leaves MediaStore untouched when File.delete fails. On success it removes
     * the rows whose DATA column equals the path.
     */
    private boolean DeletePhoto(String path){
        File file = new File(path);
        if(!file.delete()){
            return false;
        }
        // The MediaStore row goes too, or the photo would come back on the next load.
        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path});
        return true;
    }
}
