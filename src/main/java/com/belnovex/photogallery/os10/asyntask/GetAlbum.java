/*
 * Groups MediaStore's external images into albums on a background thread, then hands the list to
 * an AlbumInterface callback on the main thread. onPreExecute shows the optional loading view.
 * doInBackground folds the query rows into one Album per bucket name. onPostExecute delivers the
 * result and hides the view again.
 */
package com.belnovex.photogallery.os10.asyntask;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.belnovex.photogallery.os10.object.Album;
import com.belnovex.photogallery.os10.view.ProgressLoading;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Loads every image bucket of MediaStore off the main thread, each with its newest photo as cover
 * and its photo count. A loading view is shown around the work.
 */
public class GetAlbum extends AsyncTask<Void, Void, ArrayList<Album>> {
    private ContentResolver cr;
    private ProgressLoading llLoading;
    private AlbumInterface mInter;

    public GetAlbum(Activity mActivity, ProgressLoading llLoading, AlbumInterface mInter) {
        this.llLoading = llLoading;
        this.mInter = mInter;
        this.cr = mActivity.getContentResolver();
    }

    @Override
    protected void onPreExecute() {
        if (llLoading != null) {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ArrayList<Album> doInBackground(Void... params) {
        final String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        };
        // Newest first, so the first photo met in a bucket is its cover.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        // Insertion order is kept, so albums come out ordered by their newest photo; a null bucket
        // name is one key like any other.
        LinkedHashMap<String, Album> albums = new LinkedHashMap<String, Album>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            // The first row of a bucket creates its Album with count 1, and later rows only bump
            // the count. Example: rows Trips t2, Camera c2, Trips t1 give Trips (cover t2, count
            // 2), then Camera (cover c2, count 1).
            Album album = albums.get(bucket);
            if (album == null) {
                albums.put(bucket, new Album(bucket, path, 1));
            } else {
                album.setTotalCount(album.getTotalCount() + 1);
            }
        }
        // Closed before returning, since every row has already been copied into albums.
        cursor.close();
        return new ArrayList<Album>(albums.values());
    }

    @Override
    protected void onPostExecute(ArrayList<Album> albums) {
        super.onPostExecute(albums);
        mInter.getDataAlbum(albums);
        if (llLoading != null) {
            llLoading.setVisibility(View.GONE);
        }
    }

    public interface AlbumInterface {
        void getDataAlbum(ArrayList<Album> arr);
    }
}
