// Stand-in for Google Mobile Ads (Play services ads), which no registry here serves. Ad services
// are not rebuilt: no ad ever fills, so every load ends in its failure callback.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /**
     * This factory exists only in the stub.
     */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }
}
