/*
 * Holds an image and a FilterSpec and runs the spec over every pixel into a new bitmap. Both must
 * be set before getFilteredBitmap, which reads them without null checks.
 */
package imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

/** Applies a FilterSpec to every pixel of an image, on the CPU. */
public class FilterRenderer {
    private Bitmap image;
    private FilterSpec filter;

    public FilterRenderer(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(FilterSpec filter) {
        this.filter = filter;
    }

    /** A new ARGB_8888 bitmap; the image itself is left unchanged. */
    public Bitmap getFilteredBitmap() {
        int w = image.getWidth(), h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        // Each pixel is mapped on its own, in place in the copied array, so results never feed
        // into neighbours.
        for (int i = 0; i < px.length; i++) {
            px[i] = filter.apply(px[i]);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
