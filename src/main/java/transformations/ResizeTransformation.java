/*
 * A Glide transformation that ignores Glide's requested size and scales to the fixed width it was
 * built with. equals, hashCode and the disk cache key all include that width, so each width is
 * cached separately.
 */
package transformations;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A Glide transformation that scales a bitmap to a given width, keeping its aspect ratio. */
public class ResizeTransformation extends BitmapTransformation {
    private static final String ID = "transformations.ResizeTransformation";
    private final int width;

    public ResizeTransformation(int width) {
        this.width = width;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Returning the input unchanged tells Glide that no new bitmap was made.
        if (toTransform.getWidth() == width) return toTransform;
        // Example: 600×400 scaled to width 300 gives height 200. A 3000×1 strip would round to 0,
        // so the height is clamped to 1.
        int height = Math.max(1, Math.round((float) toTransform.getHeight() * width / toTransform.getWidth()));
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResizeTransformation && ((ResizeTransformation) other).width == width;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + width;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + width).getBytes(StandardCharsets.UTF_8));
    }
}
