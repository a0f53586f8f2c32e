/*
 * Holds one photo bucket as name, cover path and count, and packs it into a Parcel and back so it
 * can travel in a Bundle. GetAlbum creates each Album with count 1 and raises it through
 * setTotalCount as more rows of the bucket arrive.
 */
package com.belnovex.photogallery.os10.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image bucket: its name, the path of its newest photo (the cover) and its photo count.
 * Parcelable, since FragmentAlbumDetails receives it in its arguments.
 */
public class Album implements Parcelable {

    private String bucketName;
    private String data;
    private int totalCount;

    public Album(String bucketName, String data, int totalCount) {
        this.bucketName = bucketName;
        this.data = data;
        this.totalCount = totalCount;
    }

    /**
     * Reads in the order writeToParcel writes: string, string, int. Changing one order without the
     * other mixes the fields up.
     */
    protected Album(Parcel in) {
        bucketName = in.readString();
        data = in.readString();
        totalCount = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild Albums from a Parcel.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public String getBucketName() {
        return bucketName;
    }

    public String getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketName);
        dest.writeString(data);
        dest.writeInt(totalCount);
    }
}
