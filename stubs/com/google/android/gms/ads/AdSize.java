// Stand-in for Google Mobile Ads (Play services ads), which no registry here serves. Ad services
// are not rebuilt: no ad ever fills, so every load ends in its failure callback.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** 320 × 50. */
    public static final AdSize BANNER = new AdSize(50);
    /** 320 × 100. */
    public static final AdSize LARGE_BANNER = new AdSize(100);
    /**
     * Only the height is kept; the SDK's AdSize also holds the width.
     */
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
