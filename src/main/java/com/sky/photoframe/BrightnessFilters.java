/*
 * The matrix's last column offsets red, green and blue by progress, and alpha passes through.
 */
package com.sky.photoframe;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/** The editor's brightness bar as a colour filter: progress is added to each colour channel. */
public abstract class BrightnessFilters {
    /** Progress 0 leaves the colours as they are; 100 adds 100 to red, green and blue. */
    public static ColorFilter create(int progress) {
        // Negative progress darkens, so -50 takes a red of 120 to 70; results are kept within
        // 0..255.
        return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                1, 0, 0, 0, progress,
                0, 1, 0, 0, progress,
                0, 0, 1, 0, progress,
                0, 0, 0, 1, 0,
        }));
    }
}
