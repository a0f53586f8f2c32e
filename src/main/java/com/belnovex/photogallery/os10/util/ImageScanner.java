/*
 * Runs one MediaStore image query per scanImages call in a new AsyncTask, selecting path, date
 * added and bucket name.
 */
package com.belnovex.photogallery.os10.util;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Queries MediaStore's images off the main thread and hands the cursor, newest first, to the
 * callback on the main thread. The callback closes it.
 */
public class ImageScanner {
    private Context mContext;

    public ImageScanner(Context context) {
        this.mContext = context;
    }

    /**
     * Each call starts its own task, so several scans may be in flight and finish in any order.
     */
    public void scanImages(final ScanCompleteCallBack callback) {
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                String[] projection = {
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                };
                // The cursor stays open when it leaves the background thread.
                // ContentResolver.query may also return null, which reaches the callback
                // unchanged.
                return mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                callback.scanComplete(cursor);
            }
        }.execute();
    }

    public interface ScanCompleteCallBack {
        void scanComplete(Cursor cursor);
    }
}
