/*
 * Turns a list of photos into file Uris on a background thread and delivers the list to a
 * ShareMulti callback on the main thread, where the caller can start the share.
 */
package com.belnovex.photogallery.os10.asyntask;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.belnovex.photogallery.os10.object.PhotoDetail;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds one file Uri per photo off the main thread and hands them on for one share.
 */
public class AsyncShareMulti extends AsyncTask<Void, Void, ArrayList<Uri>> {
    private ArrayList<PhotoDetail> arrPhoto;
    private ShareMulti mShareMulti;

    public AsyncShareMulti(Activity mActivity, ArrayList<PhotoDetail> arrPhoto, ShareMulti mShareMulti) {
        this.arrPhoto = arrPhoto;
        this.mShareMulti = mShareMulti;
    }

    @Override
    protected ArrayList<Uri> doInBackground(Void... params) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (PhotoDetail photo : arrPhoto) {
            // Builds one Uri per photo, in list order, from the stored path; an empty list yields
            // an empty result.
            uris.add(Uri.fromFile(new File(photo.getPath())));
        }
        return uris;
    }

    @Override
    protected void onPostExecute(ArrayList<Uri> uris) {
        super.onPostExecute(uris);
        mShareMulti.onGetResult(uris);
    }

    public interface ShareMulti {
        void onGetResult(ArrayList<Uri> arr);
    }
}
