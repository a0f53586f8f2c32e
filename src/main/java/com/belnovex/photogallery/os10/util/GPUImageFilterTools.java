/*
 * Maps each FilterType to a freshly built GPUImage filter and lets the editor tune the result
 * through FilterAdjuster. createFilterForType builds three kinds: plain library filters, two-input
 * filters whose second image is a drawable decoded by blend, and preset looks made from
 * fixed-parameter filters or filter groups. FilterAdjuster picks a setter by the filter's runtime
 * class. Presets that subclass an adjustable filter can therefore be retuned, while groups keep
 * their preset values.
 */
package com.belnovex.photogallery.os10.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.belnovex.photogallery.os10.R;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The editor's filters: one GPUImage filter per FilterType, and an adjuster for its strength.
 */
public class GPUImageFilterTools {

    /**
     * Each constant has its own case in createFilterForType; a new constant needs one too, or
     * creating it throws.
     */
    public enum FilterType {
        TONE_CURVE, LOOKUP_AMATORKA, BLEND_COLOR_DODGE, BLEND_LIGHTEN, BLEND_DISSOLVE, BLEND_DIVIDE,
        BLEND_EXCLUSION, GRAYSCALE, SATURATION, MONOCHROME, SHARPEN, BRIGHTNESS, HAZE, LEVELS_FILTER_MIN,
        VIGNETTE, RGB, EXPOSURE, GAMMA, EMBOSS, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON,
        I_INKWELL, I_LORDKELVIN, I_NASHVILLE, I_SUTRO, I_VALENCIA, I_WALDEN, I_XPROII
    }

    /**
     * Returns a new filter object on every call, so no two callers share parameters; blend types
     * also decode their texture each time.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case TONE_CURVE:
                // Lifts the mid-tones.
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                // Black and white stay fixed, while a middle grey of 0.5 comes out as 0.62, 24%
                // brighter.
                toneCurve.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0.0f, 0.0f), new PointF(0.5f, 0.62f), new PointF(1.0f, 1.0f)});
                return toneCurve;
            case LOOKUP_AMATORKA:
                // The lookup filter reads its colour table from the second input that blend sets.
                return blend(context, new GPUImageLookupFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case BLEND_COLOR_DODGE:
                return blend(context, new GPUImageColorDodgeBlendFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_92);
            case BLEND_LIGHTEN:
                // Shares its texture with BLEND_COLOR_DODGE, but each call still decodes its own
                // bitmap.
                return blend(context, new GPUImageLightenBlendFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_92);
            case BLEND_DISSOLVE:
                return blend(context, new GPUImageDissolveBlendFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_93);
            case BLEND_DIVIDE:
                return blend(context, new GPUImageDivideBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_secai_heibai);
            case BLEND_EXCLUSION:
                return blend(context, new GPUImageExclusionBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case HAZE:
                return new GPUImageHazeFilter();
            case LEVELS_FILTER_MIN:
                return new GPUImageLevelsFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case RGB:
                return new GPUImageRGBFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter();
            case GAMMA:
                return new GPUImageGammaFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            // Each I_* type gets a class of its own (an anonymous subclass), so no two FilterTypes
            // share a class: EditorActivity and ListFilterAdapter replace a filter only when its
            // class differs, and a class then stands for one type in any order of taps.
            case I_1977:
                // Groups run their filters in list order, here colour gains first, then contrast.
                // FilterAdjuster matches no branch for a group, so its values stay fixed.
                return new GPUImageFilterGroup(Arrays.asList(new GPUImageRGBFilter(1.1f, 0.95f, 1.0f), new GPUImageContrastFilter(1.1f))) {};
            case I_AMARO:
                // As a subclass of the saturation filter, it is still caught by FilterAdjuster:
                // adjust(50) sets saturation to 2.0 * 50 / 100 = 1.0, replacing the preset 1.3.
                return new GPUImageSaturationFilter(1.3f) {};
            case I_BRANNAN:
                return new GPUImageFilterGroup(Arrays.asList(new GPUImageSepiaFilter(0.5f), new GPUImageContrastFilter(1.3f))) {};
            case I_EARLYBIRD:
                // Caught by the vignette branch, so adjust moves where the darkening starts, from
                // 0 to 1.
                return new GPUImageVignetteFilter() {};
            case I_HEFE:
                return new GPUImageFilterGroup(Arrays.asList(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.3f))) {};
            case I_HUDSON:
                // adjust would set red to the percentage over 0 to 1, replacing the preset 0.9 but
                // keeping green and blue.
                return new GPUImageRGBFilter(0.9f, 1.0f, 1.15f) {};
            case I_INKWELL:
                return new GPUImageFilterGroup(Arrays.asList(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.2f))) {};
            case I_LORDKELVIN:
                return new GPUImageRGBFilter(1.2f, 1.0f, 0.8f) {};
            case I_NASHVILLE:
                return new GPUImageSepiaFilter(0.3f) {};
            case I_SUTRO:
                return new GPUImageFilterGroup(Arrays.asList(new GPUImageSepiaFilter(0.3f), new GPUImageVignetteFilter())) {};
            case I_VALENCIA:
                // adjust would replace the preset 0.2 with a value between -10 and 10; for
                // example, 50 gives 0.
                return new GPUImageExposureFilter(0.2f) {};
            case I_WALDEN:
                return new GPUImageFilterGroup(Arrays.asList(new GPUImageExposureFilter(0.3f), new GPUImageRGBFilter(1.0f, 1.0f, 0.85f))) {};
            case I_XPROII:
                // No adjuster branch handles contrast, so this preset ignores the strength
                // control.
                return new GPUImageContrastFilter(1.4f) {};
            // Reached only by a constant without a case above; every current constant has one.
            default:
                throw new IllegalStateException("No filter of type " + type);
        }
    }

    /**
     * Decodes the drawable and installs it as the filter's second input, returning the same filter
     * so the switch can return it directly.
     */
    private static GPUImageFilter blend(Context context, GPUImageTwoInputFilter filter, int texture) {
        filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), texture));
        return filter;
    }

    public interface OnGpuImageFilterChosenListener {
    }

    /**
     * Moves a filter's main parameter over its range with a percentage from 0 to 100. A filter
     * without one is left as it is.
     */
    public static class FilterAdjuster {
        /**
         * Set once; adjust changes this filter's parameters in place, so the caller sees the
         * change on the filter it already uses.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Only the first matching instanceof branch runs, so a subclass takes its parent's branch.
         * Filters of no listed class, such as grayscale, contrast, tone curve or any group, are
         * left unchanged. Percentages outside 0..100 are not clamped: 150 on saturation gives 3.0.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageMixBlendFilter) {
                ((GPUImageMixBlendFilter) filter).setMix(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageHazeFilter) {
                ((GPUImageHazeFilter) filter).setDistance(range(percentage, -0.3f, 0.3f));
            } else if (filter instanceof GPUImageLevelsFilter) {
                ((GPUImageLevelsFilter) filter).setMin(0.0f, range(percentage, 0.0f, 1.0f), 1.0f);
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageRGBFilter) {
                ((GPUImageRGBFilter) filter).setRed(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, -10.0f, 10.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0.0f, 3.0f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 4.0f));
            }
        }

        /**
         * Linear map from 0..100 onto start..end: 0 gives start and 100 gives end. For example, 25
         * on brightness gives 2.0 * 25 / 100 - 1.0 = -0.5.
         */
        private float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
