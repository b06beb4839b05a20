/*
 * Builds a fresh AdLoader for every request and sends the loaded native ad, or the failure, to the
 * callback; the shared instance holds no state between requests.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** Loads one native ad and reports either the ad or the failure. */
public class NativeAdManager {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static NativeAdManager instance;

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) instance = new NativeAdManager();
        return instance;
    }

    /** withMedia: the caller's layout has room for the ad's media. */
    public void loadNativeAd(Context context, NativeAdCallback callback, boolean withMedia) {
        // A load either hands the ad to onAdLoaded through forNativeAd or calls onAdFailed from
        // the listener; nothing here keeps the loader or the ad, so the ad is the callback's to
        // hold.
        new AdLoader.Builder(context, AD_UNIT_ID)
                .forNativeAd(callback::onAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        callback.onAdFailed();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public interface NativeAdCallback {
        void onAdFailed();

        void onAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd);
    }
}
