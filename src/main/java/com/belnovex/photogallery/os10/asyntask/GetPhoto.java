/*
 * Loads every image in one media folder from the device's MediaStore on a background thread and
 * hands the result to a callback. onPreExecute shows the loading view on the UI thread.
 * doInBackground runs the query and turns each row into a PhotoDetail. onPostExecute passes the
 * list to PhotoInter and then hides the loading view. The loading view may be null, in which case
 * nothing is shown or hidden; the callback has no null check and must be supplied.
 */
package com.belnovex.photogallery.os10.asyntask;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.belnovex.photogallery.os10.object.PhotoDetail;
import com.belnovex.photogallery.os10.view.ProgressLoading;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GetPhoto extends AsyncTask<Void, Void, ArrayList<PhotoDetail>> {
    private Activity mActivity;
    private String  nameFolder;
    private ContentResolver cr;
    private ProgressLoading llLoading;
    private PhotoInter mInter;
    int height;
    int width;

    public GetPhoto(Activity mActivity, String nameFolder, ProgressLoading llLoading, PhotoInter mInter) {
        this.mActivity = mActivity;
        this.llLoading = llLoading;
        this.nameFolder = nameFolder;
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
    protected ArrayList<PhotoDetail> doInBackground(Void... params) {
        Cursor mImageCursor;
        ArrayList<PhotoDetail> arrPt = new ArrayList<PhotoDetail>();


        final String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.TITLE
        };
        // The folder name is bound to the ? placeholder as a value, so names containing quotes
        // need no escaping.
        final String selection = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                + " = ?";
        final String[] selectionArgs = {"" + nameFolder};

        // Newest first, by the time the photo was taken.
        final String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
        mImageCursor = mActivity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        while (mImageCursor.moveToNext()) {
            PhotoDetail photo = new PhotoDetail();
            String path = mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            photo.setPath(path);
            try {
                // DATE_TAKEN is read as milliseconds since the epoch. A missing or non-numeric
                // value throws here and is caught, leaving the date unset while the photo is still
                // added.
                long dateTaken = Long.parseLong(mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));
                photo.setDate(DateFormat.getDateInstance(DateFormat.LONG).format(new Date(dateTaken)));
            }catch (Exception e){
                e.printStackTrace();
            }
            // Width, height and size are stored as the raw column strings, unparsed.
            photo.setWidth(mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
            photo.setHeight(mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
            photo.setSize(mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
            photo.setTitle(mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.TITLE)));

            // Every loaded photo starts unselected, so PhotoAdapter shows no overlay on it until
            // its flag is set.
            photo.setSelect(false);
            arrPt.add(photo);
        }

        return arrPt;
    }



    @Override
    protected void onPostExecute(ArrayList<PhotoDetail> photoAsyncTask) {
        super.onPostExecute(photoAsyncTask);
        // Runs on the UI thread, so the callback may update views directly.
        mInter.getResult(photoAsyncTask);
        if (llLoading != null) {
            llLoading.setVisibility(View.GONE);
        }
    }

    public interface PhotoInter {
        void getResult(ArrayList<PhotoDetail> photoAlbum);
    }

}
