package com.belnovex.photogallery.os10.view;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * The zoomable image of a viewer page.
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
