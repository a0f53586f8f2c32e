/*
 * Checks that GPUImageFilterTools builds a filter for each type the app lists, and that its
 * FilterAdjuster moves the right parameter. Robolectric supplies the Android context that filter
 * creation needs. The first test walks the entries from Ultil.prepareFilter() and checks that each
 * produces a filter. The second creates filters, drives them through an adjuster, and reads
 * private library fields by reflection to see what changed.
 */
package com.belnovex.photogallery.os10.util;

import android.content.Context;

import com.belnovex.photogallery.os10.object.FilterObject;
import com.belnovex.photogallery.os10.util.GPUImageFilterTools.FilterAdjuster;
import com.belnovex.photogallery.os10.util.GPUImageFilterTools.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyListedTypeMakesAFilterAndBlendsCarryTheirTexture() {
        // Each entry's display name is the assertion message, so a failure names the filter that
        // broke.
        for (FilterObject item : Ultil.prepareFilter()) {
            GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, item.getFilter());
            assertNotNull(item.getNameFilter(), filter);
            // Types are picked out by enum-name prefix; a BLEND_ type that built some other filter
            // would fail here with a ClassCastException, not an assertion.
            if (item.getFilter().name().startsWith("BLEND_")) {
                assertNotNull(item.getNameFilter(), ((GPUImageTwoInputFilter) filter).getBitmap());
            }
        }
    }

    @Test
    public void adjusterMovesTheMainParameterAndLeavesFiltersWithoutOneAlone() {
        // Each row pairs a type with the private library field its adjuster is expected to drive.
        Object[][] cases = {
                {FilterType.SATURATION, "mSaturation"}, {FilterType.MONOCHROME, "mIntensity"},
                {FilterType.SHARPEN, "mSharpness"}, {FilterType.BRIGHTNESS, "mBrightness"},
                {FilterType.BLEND_DISSOLVE, "mMix"}, {FilterType.HAZE, "mDistance"},
                {FilterType.LEVELS_FILTER_MIN, "mMid"}, {FilterType.VIGNETTE, "mVignetteStart"},
                {FilterType.RGB, "mRed"}, {FilterType.EXPOSURE, "mExposure"},
                {FilterType.GAMMA, "mGamma"}, {FilterType.EMBOSS, "mIntensity"}};
        for (Object[] c : cases) {
            GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, (FilterType) c[0]);
            FilterAdjuster adjuster = new FilterAdjuster(filter);
            // Only direction is checked: the value after adjust(100) must exceed the value after
            // adjust(0), whatever the range.
            adjuster.adjust(0);
            float low = value(filter, (String) c[1]);
            adjuster.adjust(100);
            assertTrue(c[0] + " moves up", value(filter, (String) c[1]) > low);
        }

        // Inkwell builds a group; even after adjust(100), its second member's contrast must be
        // exactly 1.2 (zero delta).
        GPUImageFilterGroup inkwell = (GPUImageFilterGroup) GPUImageFilterTools.createFilterForType(context, FilterType.I_INKWELL);
        new FilterAdjuster(inkwell).adjust(100);
        assertEquals(1.2f, value(inkwell.getFilters().get(1), "mContrast"), 0f);
    }

    private static float value(GPUImageFilter filter, String field) {
        Object value = ReflectionHelpers.getField(filter, field);
        // An array field is reduced to its first element; any other field must hold a Float, or
        // the cast throws.
        return value instanceof float[] ? ((float[]) value)[0] : (Float) value;
    }
}
