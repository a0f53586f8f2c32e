/*
 * Sorts PhotoDetail by getDate in reverse natural order: swapping o1 and o2 puts the later date
 * first.
 */
package com.belnovex.photogallery.os10.util;

import com.belnovex.photogallery.os10.object.PhotoDetail;

import java.util.Comparator;

public class YMComparator implements Comparator<PhotoDetail> {
    @Override
    public int compare(PhotoDetail o1, PhotoDetail o2) {
        return o2.getDate().compareTo(o1.getDate());
    }
}
