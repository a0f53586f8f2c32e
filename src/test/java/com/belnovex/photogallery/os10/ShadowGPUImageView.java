package com.belnovex.photogallery.os10;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Test stand-in for the GL render behind GPUImageView.capture, which needs the device's GPU:
 * where the real view reads back a rendered frame, this returns the image that the view's
 * GPUImage was given, scaled to the asked size.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {
    @RealObject
    private GPUImageView view;

    @Implementation
    public Bitmap capture(int width, int height) {
        Bitmap image = ReflectionHelpers.getField(view.getGPUImage(), "mCurrentBitmap");
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
