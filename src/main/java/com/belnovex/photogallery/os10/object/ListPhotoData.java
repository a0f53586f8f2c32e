/*
 * Wraps an ArrayList of PhotoDetail in a Serializable holder. The list is stored and returned by
 * reference, so changes made through the getter show in the holder. Serializing the holder also
 * needs every PhotoDetail in the list to be serializable.
 */
package com.belnovex.photogallery.os10.object;

import java.io.Serializable;
import java.util.ArrayList;

public class ListPhotoData implements Serializable {

    ArrayList<PhotoDetail> listPhotoDetail;

    public ListPhotoData(ArrayList<PhotoDetail> listPhotoDetail) {
        this.listPhotoDetail = listPhotoDetail;
    }

    public ArrayList<PhotoDetail> getListPhotoDetail() {
        return listPhotoDetail;
    }

    public void setListPhotoDetail(ArrayList<PhotoDetail> listPhotoDetail) {
        this.listPhotoDetail = listPhotoDetail;
    }
}
