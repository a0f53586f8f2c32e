package com.belnovex.photogallery.os10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading indicator shown while an album or its photos load.
 */
public class ProgressLoading extends ProgressBar {

    public ProgressLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
