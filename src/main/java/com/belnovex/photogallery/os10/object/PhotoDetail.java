package com.belnovex.photogallery.os10.object;

import java.io.Serializable;

/**
 * One image of the store. Serializable, since ListPhotoData carries a list of them in an intent.
 * section groups the photos of one day in the Photos grid.
 */
public class PhotoDetail implements Serializable {

    private String path;
    private String date;
    private String album;
    private String width;
    private String height;
    private String size;
    private String title;
    private boolean select;
    private int section;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
