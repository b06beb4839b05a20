/*
 * One shared instance keeps at most one preloaded ad. loadAd fills that slot in the background,
 * and showInterstitial spends it. When the slot is empty, showInterstitial requests an ad of its
 * own and shows it as soon as it arrives. Both show routes go through show, which reports the
 * close and can start the next preload.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Preloads and shows interstitial ads. A show always ends in onAdClosed, whether an ad was shown
 * or none could be, since screens move on only there.
 */
public class InterstitialAdManager {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static InterstitialAdManager instance;
    /**
     * Set only by a finished preload and cleared the moment it is handed to show, so one ad is
     * never shown twice.
     */
    private InterstitialAd preloaded;
    /**
     * Blocks a second preload request while one is still out; it is cleared on success and on
     * failure alike.
     */
    private boolean loading;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) instance = new InterstitialAdManager();
        return instance;
    }

    /** Preloads an ad for the next show, unless one is loaded or loading. */
    public void loadAd(Context context) {
        if (preloaded != null || loading) return;
        loading = true;
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                preloaded = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
            }
        });
    }

    /**
     * Shows the preloaded ad, or loads one first, reporting onAdLoading while it loads when
     * showLoading is set. When no ad can be shown: onAdFailed, then onAdClosed. With
     * preloadNext, the next ad is preloaded after this one closes.
     */
    public void showInterstitial(Activity activity, InterstitialAdListener listener, boolean showLoading,
            boolean preloadNext) {
        if (preloaded != null) {
            InterstitialAd ad = preloaded;
            // The slot is emptied before showing, so a preloadNext from this show's dismissal can
            // fill it again.
            preloaded = null;
            show(activity, ad, listener, preloadNext);
            return;
        }
        if (showLoading) listener.onAdLoading();
        // This request does not wait for a preload that may already be in flight; it loads
        // separately and leaves the slot alone.
        InterstitialAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // onAdLoaded is reported only on this on-demand route, never for a preloaded ad.
                listener.onAdLoaded(ad);
                show(activity, ad, listener, preloadNext);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailed();
                listener.onAdClosed();
            }
        });
    }

    private void show(Activity activity, InterstitialAd ad, InterstitialAdListener listener, boolean preloadNext) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
                // The next preload starts only after a dismissal; a failed show does not start
                // one.
                if (preloadNext) loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.onAdFailed();
                listener.onAdClosed();
            }
        });
        ad.show(activity);
    }

    public interface InterstitialAdListener {
        void onAdLoading();

        void onAdLoaded(InterstitialAd interstitialAd);

        void onAdFailed();

        void onAdClosed();
    }
}
