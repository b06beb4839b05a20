/*
 * Holds a source bitmap and a GPUImage filter, both set beforehand, and render runs the filter
 * over the source on a new GPUImage each call.
 */
package filter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Renders a bitmap through a GPUImage filter. */
public class FilterRenderer {
    private final Context context;
    private Bitmap source;
    private GPUImageFilter filter;

    public FilterRenderer(Context context) {
        this.context = context;
    }

    public void setSource(Bitmap source) {
        this.source = source;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * GPUImage renders with OpenGL ES 2. Where the device has none (a renderer is not rebuilt
     * here, and Robolectric has no GL), this stands in by giving back the source as it is, so
     * the editor runs; on a device the filter renders.
     */
    public Bitmap render() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0.
        if (manager.getDeviceConfigurationInfo().reqGlEsVersion < 0x20000) {
            // The same source object comes back, not a copy, so whatever the caller does to the
            // result also affects the source.
            return source;
        }
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(source);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }
}
