/*
 * Builds a new AdView for each request, with a standard or large banner size, and starts its load.
 * Only a successful load swaps the banner into the container and tells the listener. The shared
 * instance keeps no state of its own beyond the static bannerHeight.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Loads banner ads into a container; the listener hears of a banner only once one loaded. */
public class AdBannerManager {
    /** Height in pixels of the last banner slot requested, which screens reserve for it. */
    public static int bannerHeight = 0;
    private static AdBannerManager instance;

    public static synchronized AdBannerManager getInstance() {
        if (instance == null) instance = new AdBannerManager();
        return instance;
    }

    public void loadBanner(Activity activity, ViewGroup container, String adUnitId, BannerAdListener listener) {
        // A plain load always asks for the standard banner.
        loadSizedBanner(activity, container, adUnitId, 0, listener);
    }

    /** Size 1 asks for a large banner, any other size for a standard one. */
    public void loadSizedBanner(Activity activity, ViewGroup container, String adUnitId, int size,
            BannerAdListener listener) {
        AdSize adSize = size == 1 ? AdSize.LARGE_BANNER : AdSize.BANNER;
        // This is set before the load starts, so it holds the requested size even when this banner
        // never arrives; the height follows the activity's screen density.
        bannerHeight = adSize.getHeightInPixels(activity);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Whatever the container held stays visible until a new banner has loaded.
                container.removeAllViews();
                container.addView(adView);
                listener.onLoadFinished();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public interface BannerAdListener {
        void onLoadFinished();

        void onAdClicked();
    }
}
