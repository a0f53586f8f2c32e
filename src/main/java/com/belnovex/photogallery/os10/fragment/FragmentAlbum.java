/*
 * Lists the device's albums, loaded in the background by GetAlbum, with a search bar that filters
 * the list as text is typed. Tapping an album opens FragmentAlbumDetails. onViewCreated binds the
 * views, starts a load and wires item taps. onResume, UpdateData and OnResumeGrid each start
 * another load, and each load replaces the adapter. The chosen detail fragment is put in
 * MainActivity.mFragment, which is shared with the activity, before the transaction commits.
 */
package com.belnovex.photogallery.os10.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovex.photogallery.os10.MainActivity;
import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.adapter.AlbumAdapter;
import com.belnovex.photogallery.os10.asyntask.GetAlbum;
import com.belnovex.photogallery.os10.object.Album;
import com.belnovex.photogallery.os10.util.HideKeyboard;
import com.belnovex.photogallery.os10.view.ProgressLoading;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentAlbum extends Fragment implements View.OnClickListener{
    private RelativeLayout rl_bar,rl_bar_search;
    private EditText ed_search;
    private TextView tv_cancel,tv_title;
    private ListView lv_album;
    private ProgressLoading pr_loading;
    private ArrayList<Album> arrAlbum = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private ImageView img_search;
    private Album album;
    /**
     * Puts the flag in the arguments under the key "check", so it stays with the instance when the
     * fragment is re-created.
     */
    public static FragmentAlbum newInstance(boolean select) {
        FragmentAlbum f = new FragmentAlbum();
        Bundle b = new Bundle();
        b.putBoolean("check", select);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(view);
        setDataView();

        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                album = albumAdapter.getItem(i);
                // Stored in MainActivity.mFragment so the activity can reach the open album later;
                // FragmentAlbumDetails.setBackFragment sets it back to null.
                MainActivity.mFragment = FragmentAlbumDetails.newInstance(album);
                if (MainActivity.mFragment != null) {
                    // Replaces the contents of R.id.frContain and adds the step to the back stack,
                    // so Back brings this list back.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                    ft.replace(R.id.frContain, MainActivity.mFragment).addToBackStack(null).commit();
                }
            }
        });
    }

    private void setDataView(){
        // Each delivery builds a new AlbumAdapter over the whole list it received; whatever is
        // typed in ed_search is not passed to it.
        new GetAlbum(getActivity(), pr_loading, new GetAlbum.AlbumInterface() {
            @Override
            public void getDataAlbum(ArrayList<Album> arr) {
                // The screen may have been closed before the albums arrived.
                if (getActivity() == null) return;
                // The list from the last load replaces the old one; only the newest adapter is
                // used for search.
                arrAlbum = arr;
                albumAdapter = new AlbumAdapter(getActivity(),R.layout.item_album,arrAlbum);
                lv_album.setAdapter(albumAdapter);
            }
        }).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        OnResumeGrid();
    }

    private void findViewById(View v){
        rl_bar = (RelativeLayout) v.findViewById(R.id.rl_bar);
        rl_bar_search = (RelativeLayout) v.findViewById(R.id.rl_bar_search);
        ed_search = (EditText) v.findViewById(R.id.ed_search);
        tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        lv_album=(ListView) v.findViewById(R.id.lv_album);
        img_search = (ImageView) v.findViewById(R.id.img_search);
        pr_loading = (ProgressLoading) v.findViewById(R.id.pr_loading);

        tv_cancel.setOnClickListener(this);
        img_search.setOnClickListener(this);


        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query goes to searchData in lower case using the default locale, so "Camera"
                // is sent as "camera".
                String text = ed_search.getText().toString().toLowerCase(Locale.getDefault());
                // Typing before the first load has delivered an adapter filters nothing.
                if (albumAdapter != null) albumAdapter.searchData(text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                // Leaving search swaps the title bar back, sends an empty query and hides the
                // keyboard.
                rl_bar_search.setVisibility(View.GONE);
                rl_bar.setVisibility(View.VISIBLE);
                if (albumAdapter != null) albumAdapter.searchData("");
                HideKeyboard.hideSoftKeyboard(getActivity());
                break;
            case R.id.img_search:
                // This only swaps the bars; the keyboard is not opened here.
                rl_bar_search.setVisibility(View.VISIBLE);
                rl_bar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reloads the albums through setDataView, the same as OnResumeGrid.
     */
    public void UpdateData(){
        setDataView();
    }

    public void OnResumeGrid(){
        setDataView();
    }
}
