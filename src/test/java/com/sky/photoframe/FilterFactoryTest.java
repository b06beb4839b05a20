/*
 * Checks FilterFactory, which builds the GPUImage filters behind the editor's buttons. Each
 * FilterType must map to one exact filter class. Default values and values passed to
 * createFilterWithValue must land in the filters' private fields. Resource-backed filters must
 * receive their curve points or bitmaps, and a type with no adjustable value must be refused.
 * Private fields are read by reflection through field(), so a renamed GPUImage field fails these
 * tests rather than the app.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FilterFactory's rules behind the editor's filter buttons. */
@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {
    /**
     * The application context, through which the factory reads its resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * getDeclaredField sees only fields declared on the given class, not inherited ones. Callers
     * therefore pass the declaring class, for example GPUImageTwoInputFilter for "bitmap" on the
     * blend and lookup filters.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void eachEditorButtonTypeGivesItsGpuImageFilter() throws Exception {
        // LinkedHashMap keeps insertion order, so checks and failures follow the listed order.
        // Each failure message carries the enum name.
        Map<FilterFactory.FilterType, Class<?>> expected = new LinkedHashMap<>();
        expected.put(FilterFactory.FilterType.LOOKUP_AMATORKA, GPUImageLookupFilter.class);
        expected.put(FilterFactory.FilterType.COLOR_BALANCE, GPUImageColorBalanceFilter.class);
        expected.put(FilterFactory.FilterType.CONTRAST, GPUImageContrastFilter.class);
        expected.put(FilterFactory.FilterType.EMBOSS, GPUImageEmbossFilter.class);
        expected.put(FilterFactory.FilterType.EXPOSURE, GPUImageExposureFilter.class);
        expected.put(FilterFactory.FilterType.FALSE_COLOR, GPUImageFalseColorFilter.class);
        expected.put(FilterFactory.FilterType.GAMMA, GPUImageGammaFilter.class);
        expected.put(FilterFactory.FilterType.HAZE, GPUImageHazeFilter.class);
        expected.put(FilterFactory.FilterType.LEVELS_FILTER_MIN, GPUImageLevelsFilter.class);
        expected.put(FilterFactory.FilterType.HUE, GPUImageHueFilter.class);
        expected.put(FilterFactory.FilterType.KUWAHARA, GPUImageKuwaharaFilter.class);
        expected.put(FilterFactory.FilterType.MONOCHROME, GPUImageMonochromeFilter.class);
        expected.put(FilterFactory.FilterType.POSTERIZE, GPUImagePosterizeFilter.class);
        expected.put(FilterFactory.FilterType.SATURATION, GPUImageSaturationFilter.class);
        expected.put(FilterFactory.FilterType.SEPIA, GPUImageSepiaToneFilter.class);
        expected.put(FilterFactory.FilterType.SHARPEN, GPUImageSharpenFilter.class);
        expected.put(FilterFactory.FilterType.TONE_CURVE, GPUImageToneCurveFilter.class);
        expected.put(FilterFactory.FilterType.VIGNETTE, GPUImageVignetteFilter.class);
        for (Map.Entry<FilterFactory.FilterType, Class<?>> entry : expected.entrySet()) {
            // Compares exact classes, so a subclass of the expected filter also fails.
            assertEquals(entry.getKey().name(), entry.getValue(), FilterFactory.createFilter(context, entry.getKey()).getClass());
        }
        // The defaults are 2.0 for contrast and 90 for hue. An explicit value, 3.5 here, replaces
        // the default. The floats are boxed and compared as Float objects.
        assertEquals(2.0f, field(FilterFactory.createFilter(context, FilterFactory.FilterType.CONTRAST), GPUImageContrastFilter.class, "contrast"));
        assertEquals(90.0f, field(FilterFactory.createFilter(context, FilterFactory.FilterType.HUE), GPUImageHueFilter.class, "hue"));
        assertEquals(3.5f, field(FilterFactory.createFilterWithValue(context, FilterFactory.FilterType.CONTRAST, 3.5f), GPUImageContrastFilter.class, "contrast"));
    }

    @Test
    public void toneCurveBlendAndLookupReadTheirResources() throws Exception {
        GPUImageFilter curve = FilterFactory.createFilter(context, FilterFactory.FilterType.TONE_CURVE);
        // The tone curve read from resources has three composite points. Its middle point (128,
        // 150) on a 0–255 scale is stored scaled to 0–1: 128/255 ≈ 0.502 and 150/255 ≈ 0.588.
        PointF[] points = (PointF[]) field(curve, GPUImageToneCurveFilter.class, "rgbCompositeControlPoints");
        assertEquals(3, points.length);
        assertEquals(128 / 255f, points[1].x, 1e-6);
        assertEquals(150 / 255f, points[1].y, 1e-6);

        GPUImageFilter blend = FilterFactory.createFilter(context, FilterFactory.FilterType.BLEND_ADD);
        assertEquals(GPUImageAddBlendFilter.class, blend.getClass());
        // A non-null second-input bitmap shows that the blend image was loaded.
        assertNotNull(field(blend, GPUImageTwoInputFilter.class, "bitmap"));
        Bitmap lookup = (Bitmap) field(FilterFactory.createFilter(context, FilterFactory.FilterType.LOOKUP_AMATORKA),
                GPUImageTwoInputFilter.class, "bitmap");
        // The lookup filter's second input must be a 512x512 bitmap.
        assertEquals(512, lookup.getWidth());
        assertEquals(512, lookup.getHeight());
    }

    @Test
    public void createFilterWithValueRefusesTypesWithoutAValue() {
        // SEPIA has no value to set, so createFilterWithValue must throw IllegalStateException
        // rather than ignore the value.
        assertThrows(IllegalStateException.class,
                () -> FilterFactory.createFilterWithValue(context, FilterFactory.FilterType.SEPIA, 1f));
    }
}
