package com.belnovex.photogallery.os10;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for Android's MediaStore provider, which is part of the device and which
 * Robolectric lacks: an in-memory SQLite table of images under MediaStore's authority, queried
 * with the caller's projection, selection, arguments and sort order. The tests fill it with image
 * files that they write themselves.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the store and runs AsyncTasks in place, so their results arrive on idle(). */
    public static FakeMediaStore install() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER,"
                + " datetaken INTEGER, bucket_display_name TEXT, _display_name TEXT, width INTEGER,"
                + " height INTEGER, _size INTEGER, title TEXT)");
        return true;
    }

    /** Writes a real JPEG of w x h into the bucket's folder and adds its row; returns its path. */
    public String add(String bucket, String name, long addedSeconds, int w, int h) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb((int) (addedSeconds % 256), 90, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("date_added", addedSeconds);
        values.put("datetaken", addedSeconds * 1000);
        values.put("bucket_display_name", bucket);
        values.put("_display_name", name + ".jpg");
        values.put("width", w);
        values.put("height", h);
        values.put("_size", file.length());
        values.put("title", name);
        db.insert("images", null, values);
        return file.getPath();
    }

    public String add(String bucket, String name, long addedSeconds) throws Exception {
        return add(bucket, name, addedSeconds, 8, 8);
    }

    /** Runs what the main looper holds, delayed tasks up to the given time included. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
