/*
 * Turns a FilterType value into a configured GPUImage filter. createFilter has a case for every
 * constant. Most cases call a constructor, and some then set one parameter. The two-input blend
 * cases go through instantiateFilter, which attaches the bundled blend image, and LOOKUP_AMATORKA
 * and TONE_CURVE load their data from app resources through the given Context.
 * createFilterWithValue builds only four adjustable types from a caller-chosen value and throws
 * for the rest. The class keeps no state between calls.
 */
package com.sky.photoframe;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds filters by FilterType; every result is typed as GPUImageFilter. Each call makes a new
 * instance, and types that need a bitmap decode a fresh one each time.
 */
public abstract class FilterFactory
{
    /**
     * createFilter has a case for each constant listed here, so a new constant needs a case there
     * as well or it reaches that method's IllegalStateException. createFilterWithValue accepts
     * only CONTRAST, BRIGHTNESS, SATURATION and EXPOSURE.
     */
    public static enum FilterType
    {
        CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE,
        GAMMA, BRIGHTNESS, INVERT, HUE,
        PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB, WHITE_BALANCE, VIGNETTE,
        TONE_CURVE,
        BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE,
        BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD,
        BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA,
        BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT,
        BLEND_SUBTRACT, BLEND_CHROMA_KEY, BLEND_NORMAL, LOOKUP_AMATORKA, GAUSSIAN_BLUR,
        CROSSHATCH, BOX_BLUR, CGA_COLORSPACE, DILATION, KUWAHARA,
        RGB_DILATION, SKETCH, TOON, SMOOTH_TOON, BULGE_DISTORTION,
        GLASS_SPHERE, HAZE, LAPLACIAN, NON_MAXIMUM_SUPPRESSION, SPHERE_REFRACTION, SWIRL, WEAK_PIXEL_INCLUSION, FALSE_COLOR,
        COLOR_BALANCE, LEVELS_FILTER_MIN, BILATERAL_BLUR, HALFTONE, TRANSFORM2D
    }

    // Creates a two-input filter and sets the bundled blend image on it; null on failure
    private static GPUImageFilter instantiateFilter(Context context, Class<?> filterClass) {
        try {
            // newInstance needs a public no-argument constructor. A class without one, or one that
            // is not a GPUImageTwoInputFilter, lands in the catch and yields null.
            GPUImageTwoInputFilter filter = (GPUImageTwoInputFilter) filterClass.newInstance();

            // Every blend type decodes the same DimenIds.blendImage resource, so only the class
            // passed in tells these filters apart. BitmapFactory.decodeResource returns null when
            // the resource cannot be decoded as an image.
            Bitmap blendBitmap = BitmapFactory.decodeResource(context.getResources(), DimenIds.blendImage);
            filter.setBitmap(blendBitmap);

            return filter;
        } catch (Exception e) {
            // The failure is only printed. createFilter hands the null straight to its caller, so
            // a blend type can yield null, while every non-blend case returns a new object or
            // throws.
            e.printStackTrace();
            return null;
        }
    }

    // Creates filters that have default values
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        // Each case below assigns this, and only the blend cases can leave it null, through
        // instantiateFilter.
        GPUImageFilter filter = null;

        switch (type) {
            case CONTRAST: {
                // The same type built through createFilterWithValue takes its contrast from the
                // caller instead of this fixed 2.0f.
                filter = new GPUImageContrastFilter(2.0f);

                break;
            }
            case GRAYSCALE: {
                filter = new GPUImageGrayscaleFilter();

                break;
            }
            case SHARPEN: {
                filter = new GPUImageSharpenFilter();
                ((GPUImageSharpenFilter) filter).setSharpness(2.0f);

                break;
            }
            case SEPIA: {
                filter = new GPUImageSepiaToneFilter();

                break;
            }
            case THREE_X_THREE_CONVOLUTION: {
                filter = new GPUImage3x3ConvolutionFilter();
                // This is a horizontal Sobel kernel whose weights sum to 0, so a flat area gives
                // 0. A step from intensity 0 in the left column to 1 in the right gives 1 + 2 + 1
                // = 4, which shows at full brightness. The reverse step gives -4 and shows as
                // black.
                float[] values =
                        {
                                -1.0f, 0.0f, 1.0f,
                                -2.0f, 0.0f, 2.0f,
                                -1.0f, 0.0f, 1.0f
                        };
                ((GPUImage3x3ConvolutionFilter) filter).setConvolutionKernel(values);

                break;
            }
            case SOBEL_EDGE_DETECTION: {
                filter = new GPUImageSobelEdgeDetectionFilter();

                break;
            }
            case EMBOSS: {
                filter = new GPUImageEmbossFilter();

                break;
            }
            case POSTERIZE: {
                filter = new GPUImagePosterizeFilter();

                break;
            }
            case GAMMA: {
                // The gamma filter raises each channel to this power, so with 2.0f a mid value of
                // 0.5 becomes 0.25 and midtones darken.
                filter = new GPUImageGammaFilter(2.0f);

                break;
            }
            case BRIGHTNESS: {
                filter = new GPUImageBrightnessFilter(1.5f);

                break;
            }
            case INVERT: {
                filter = new GPUImageColorInvertFilter();

                break;
            }
            case HUE: {
                // The hue angle is in degrees, so 90.0f turns each hue a quarter of the way round
                // the color wheel.
                filter = new GPUImageHueFilter(90.0f);

                break;
            }
            case PIXELATION: {
                filter = new GPUImagePixelationFilter();

                break;
            }
            case SATURATION: {
                // At 1.0f the saturation is unchanged, so this preset leaves colors as they are
                // until the value is changed. createFilterWithValue sets a different value from
                // the start.
                filter = new GPUImageSaturationFilter(1.0f);

                break;
            }
            case EXPOSURE: {
                // Each channel is multiplied by 2 to the power of the exposure, about 2.14 for
                // 1.1f, so a channel at 0.25 rises to about 0.54.
                filter = new GPUImageExposureFilter(1.1f);

                break;
            }
            case HIGHLIGHT_SHADOW: {
                // Shadows at 0.0f and highlights at 1.0f are the settings at which this filter
                // leaves tones unchanged.
                filter = new GPUImageHighlightShadowFilter(0.0f,  1.0f);

                break;
            }
            case MONOCHROME: {
                // These are RGBA components in the range 0 to 1, and the intensity of 1.0f passed
                // with them applies the tint fully.
                float[] color = new float[] {0.6f, 0.45f, 0.3f, 1.0f};
                filter = new GPUImageMonochromeFilter(1.0f, color);

                break;
            }
            case OPACITY: {
                // An opacity of 1.0f multiplies alpha by one, so the image stays as opaque as it
                // was.
                filter = new GPUImageOpacityFilter(1.0f);

                break;
            }
            case RGB: {
                // Each factor scales its own channel, so 1.0f for all three keeps every color as
                // it is.
                filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);

                break;
            }
            case WHITE_BALANCE: {
                // A temperature of 5000.0f gives no warm or cool shift, and a tint of 0.0f gives
                // no green or magenta shift, so this preset is neutral.
                filter = new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);

                break;
            }
            case VIGNETTE: {
                // The center is in normalized texture coordinates, so 0.5 and 0.5 put it in the
                // middle of the image.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                float[] vignetteColor = new float[] {0.0f, 0.0f, 0.0f};
                // Darkening toward the black color begins at distance 0.3 from the center and is
                // complete at 0.75.
                filter = new GPUImageVignetteFilter(centerPoint, vignetteColor, 0.3f, 0.75f);

                break;
            }
            case TONE_CURVE: {
                filter = new GPUImageToneCurveFilter();

                // openRawResource throws Resources.NotFoundException if BoolIds.curveData names no
                // raw resource. The stream is passed to setFromCurveFileInputStream as it stands.
                InputStream is = context.getResources().openRawResource(BoolIds.curveData);

                ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(is);

                break;
            }
            case BLEND_COLOR_BURN: {
                // This case and the 23 after it, through BLEND_NORMAL, differ only in the class
                // passed. Each filter receives the shared blend image as its second input, and any
                // of them can come back null.
                filter = instantiateFilter(context, GPUImageColorBurnBlendFilter.class);

                break;
            }
            case BLEND_COLOR_DODGE: {
                filter = instantiateFilter(context, GPUImageColorDodgeBlendFilter.class);

                break;
            }
            case BLEND_DARKEN: {
                filter = instantiateFilter(context, GPUImageDarkenBlendFilter.class);

                break;
            }
            case BLEND_DIFFERENCE: {
                filter = instantiateFilter(context, GPUImageDifferenceBlendFilter.class);

                break;
            }
            case BLEND_DISSOLVE: {
                filter = instantiateFilter(context, GPUImageDissolveBlendFilter.class);

                break;
            }
            case BLEND_EXCLUSION: {
                filter = instantiateFilter(context, GPUImageExclusionBlendFilter.class);

                break;
            }
            case BLEND_SOURCE_OVER: {
                filter = instantiateFilter(context, GPUImageSourceOverBlendFilter.class);

                break;
            }
            case BLEND_HARD_LIGHT: {
                filter = instantiateFilter(context, GPUImageHardLightBlendFilter.class);

                break;
            }
            case BLEND_LIGHTEN: {
                filter = instantiateFilter(context, GPUImageLightenBlendFilter.class);

                break;
            }
            case BLEND_ADD: {
                filter = instantiateFilter(context, GPUImageAddBlendFilter.class);

                break;
            }
            case BLEND_DIVIDE: {
                filter = instantiateFilter(context, GPUImageDivideBlendFilter.class);

                break;
            }
            case BLEND_MULTIPLY: {
                filter = instantiateFilter(context, GPUImageMultiplyBlendFilter.class);

                break;
            }
            case BLEND_OVERLAY: {
                filter = instantiateFilter(context, GPUImageOverlayBlendFilter.class);

                break;
            }
            case BLEND_SCREEN: {
                filter = instantiateFilter(context, GPUImageScreenBlendFilter.class);

                break;
            }
            case BLEND_ALPHA: {
                filter = instantiateFilter(context, GPUImageAlphaBlendFilter.class);

                break;
            }
            case BLEND_COLOR: {
                filter = instantiateFilter(context, GPUImageColorBlendFilter.class);

                break;
            }
            case BLEND_HUE: {
                filter = instantiateFilter(context, GPUImageHueBlendFilter.class);

                break;
            }
            case BLEND_SATURATION: {
                filter = instantiateFilter(context, GPUImageSaturationBlendFilter.class);

                break;
            }
            case BLEND_LUMINOSITY: {
                filter = instantiateFilter(context, GPUImageLuminosityBlendFilter.class);

                break;
            }
            case BLEND_LINEAR_BURN: {
                filter = instantiateFilter(context, GPUImageLinearBurnBlendFilter.class);

                break;
            }
            case BLEND_SOFT_LIGHT: {
                filter = instantiateFilter(context, GPUImageSoftLightBlendFilter.class);

                break;
            }
            case BLEND_SUBTRACT: {
                filter = instantiateFilter(context, GPUImageSubtractBlendFilter.class);

                break;
            }
            case BLEND_CHROMA_KEY: {
                filter = instantiateFilter(context, GPUImageChromaKeyBlendFilter.class);

                break;
            }
            case BLEND_NORMAL: {
                filter = instantiateFilter(context, GPUImageNormalBlendFilter.class);

                break;
            }
            case LOOKUP_AMATORKA: {
                // GPUImageLookupFilter remaps each pixel's color through the color table held in
                // the bitmap set just below.
                filter = new GPUImageLookupFilter();
                // Decoded anew per call, like the blend image. lookupAmatorka is the image set on
                // this type.
                Bitmap image = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lookupAmatorka);
                ((GPUImageLookupFilter) filter).setBitmap(image);

                break;
            }
            case GAUSSIAN_BLUR: {
                // From here to TRANSFORM2D the filters keep the defaults of their no-argument
                // constructors. Only LEVELS_FILTER_MIN sets a value after construction.
                filter = new GPUImageGaussianBlurFilter();

                break;
            }
            case CROSSHATCH: {
                filter = new GPUImageCrosshatchFilter();

                break;
            }
            case BOX_BLUR: {
                filter = new GPUImageBoxBlurFilter();

                break;
            }
            case CGA_COLORSPACE: {
                filter = new GPUImageCGAColorspaceFilter();

                break;
            }
            case DILATION: {
                filter = new GPUImageDilationFilter();

                break;
            }
            case KUWAHARA: {
                filter = new GPUImageKuwaharaFilter();

                break;
            }
            case RGB_DILATION: {
                filter = new GPUImageRGBDilationFilter();

                break;
            }
            case SKETCH: {
                filter = new GPUImageSketchFilter();

                break;
            }
            case TOON: {
                filter = new GPUImageToonFilter();

                break;
            }
            case SMOOTH_TOON: {
                filter = new GPUImageSmoothToonFilter();

                break;
            }
            case BULGE_DISTORTION: {
                filter = new GPUImageBulgeDistortionFilter();

                break;
            }
            case GLASS_SPHERE: {
                filter = new GPUImageGlassSphereFilter();

                break;
            }
            case HAZE: {
                filter = new GPUImageHazeFilter();

                break;
            }
            case LAPLACIAN: {
                filter = new GPUImageLaplacianFilter();

                break;
            }
            case NON_MAXIMUM_SUPPRESSION: {
                filter = new GPUImageNonMaximumSuppressionFilter();

                break;
            }
            case SPHERE_REFRACTION: {
                filter = new GPUImageSphereRefractionFilter();

                break;
            }
            case SWIRL: {
                filter = new GPUImageSwirlFilter();

                break;
            }
            case WEAK_PIXEL_INCLUSION: {
                filter = new GPUImageWeakPixelInclusionFilter();

                break;
            }
            case FALSE_COLOR: {
                filter = new GPUImageFalseColorFilter();

                break;
            }
            case COLOR_BALANCE: {
                filter = new GPUImageColorBalanceFilter();

                break;
            }
            case LEVELS_FILTER_MIN: {
                filter = new GPUImageLevelsFilter();
                ((GPUImageLevelsFilter) filter).setMin(0.0f, 3.0f, 1.0f);

                break;
            }
            case BILATERAL_BLUR: {
                filter = new GPUImageBilateralBlurFilter();

                break;
            }
            case HALFTONE: {
                filter = new GPUImageHalftoneFilter();

                break;
            }
            case TRANSFORM2D: {
                filter = new GPUImageTransformFilter();

                break;
            }
            case FILTER_GROUP: {
                // Filters go to GPUImageFilterGroup in this order. GPUImageContrastFilter uses its
                // no-argument constructor here, not the 2.0f of CONTRAST.
                List<GPUImageFilter> filterList = new LinkedList<>();
                filterList.add(new GPUImageContrastFilter());
                filterList.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filterList.add(new GPUImageGrayscaleFilter());
                // The group chains its filters, each one's output feeding the next. Contrast runs
                // first, its result goes through directional edge detection, and grayscale runs
                // last.
                filter = new GPUImageFilterGroup(filterList);

                break;
            }
            default: {
                // Every current constant has its own case, so only a constant added without a case
                // gets here. A null type throws NullPointerException at the switch before any case
                // runs.
                throw new IllegalStateException("No filter of that type!");
            }
        }

        return filter;
    }

    // Creates an adjustable filter with the given value; only a few types support this
    public static GPUImageFilter createFilterWithValue(Context context, FilterType type, float value) {
        // The value reaches the constructor unchecked. For example, BRIGHTNESS with 0.0f gives a
        // brightness of 0, where createFilter uses 1.5f.
        GPUImageFilter filter = null;

        switch (type) {
            case CONTRAST: {
                filter = new GPUImageContrastFilter(value);

                break;
            }
            case BRIGHTNESS: {
                filter = new GPUImageBrightnessFilter(value);

                break;
            }
            case SATURATION: {
                filter = new GPUImageSaturationFilter(value);

                break;
            }
            case EXPOSURE: {
                filter = new GPUImageExposureFilter(value);

                break;
            }
            // FILTER_GROUP takes the same throw as every type other than the four above.
            case FILTER_GROUP:
            default: {
                throw new IllegalStateException("No filter of that type!");
            }
        }

        return filter;
    }
}
