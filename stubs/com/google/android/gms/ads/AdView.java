// Stand-in for Google Mobile Ads (Play services ads), which no registry here serves. Ad services
// are not rebuilt: no ad ever fills, so every load ends in its failure callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner's view: it stays empty, and each load reports the no-fill failure. */
public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is fetched, so the unit id and size go unused. */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The size is dropped here, where the SDK's view keeps it for its requests.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdListener target = listener;
        if (target != null) new Handler(Looper.getMainLooper()).post(() -> target.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
