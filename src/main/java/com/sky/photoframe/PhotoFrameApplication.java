package com.sky.photoframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.LruCache;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

/**
 * Process-wide setup for remote config, a bitmap cache and app-open ads. It also tracks the
 * activity that should host an ad.
 */
public class PhotoFrameApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    int screenWidth = 0;
    int screenHeight = 0;


    /**
     * Assigned in onCreate. Code that reads it earlier sees null.
     */
    public static FirebaseRemoteConfig remoteConfig;
    public static boolean adsDisabled;
    public static boolean hasStoragePermission;
    public static boolean interstitialShown;

    /**
     * sizeOf counts each bitmap in kilobytes, the unit of the limit.
     */
    private static LruCache imageCache;
    private static PhotoFrameApplication instance;
    public static boolean showStartSplash = true;
    public static boolean showOpenAd = true;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static PhotoFrameApplication getInstance() {
        return instance;
    }


    /**
     * Throws if imageCache was never created. LruCache rejects a null key or value with
     * NullPointerException.
     */
    public void cacheBitmap(String id, Bitmap bitmap) {
        imageCache.put(id, bitmap);
    }

    public Bitmap getCachedBitmap(String id) {
        // Returns null on a miss or after eviction.
        return (Bitmap) imageCache.get(id);
    }

    public void clearCache() {
        imageCache.evictAll();
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private Activity currentActivity;

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Clears the reference when any activity is destroyed, even one that was not current.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on every resume, whether or not an ad is showing.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An ad activity is started when an ad is showing, which could be AdActivity class from Google
        // SDK or another activity class implemented by a third party mediation partner. Updating the
        // currentActivity only when an ad is not showing will ensure it is not an ad activity, but the
        // one that shows the ad.
        if (appOpenManager != null && !appOpenManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onCreate() {
        registerActivityLifecycleCallbacks(this);

        super.onCreate();
        instance = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // maxMemory is in bytes, so this gives kilobytes and then an eighth of them. For example,
        // 256 MB gives 262144 KB and a limit of 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        // If construction fails, imageCache stays null and the cache methods throw.
        try {
            imageCache = new LruCache(cacheSize) {
                @Override
                protected int sizeOf(Object key, Object value) {
                    return ((Bitmap) value).getByteCount() / 1024;
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        FirebaseApp.initializeApp(this);
        // continue with app initialization
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3L).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(IntegerIds.remoteConfigDefaults);
        remoteConfig.fetchAndActivate();
        // showStartSplash is the negation of the remote flag, so true in remote config turns the
        // start splash off.
        showStartSplash = !remoteConfig.getBoolean("com_skyphotoeditor_gardenphotoeditor_StartSplash");
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Created last because its adUnitId initializer reads remoteConfig. Until this runs,
        // onActivityStarted skips the update because the manager is null.
        appOpenManager = new AppOpenAdManager(this);
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        showAppOpenAd(currentActivity);
    }

    /**
     * The completion listener does nothing, so nothing waits for the ad to finish.
     */
    private void showAppOpenAd(Activity activity) {
        if (appOpenManager != null) {
            appOpenManager.showAdIfAvailable(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public AppOpenAdManager appOpenManager;

    /**
     * Holds at most one loaded app-open ad and reloads it after use or failure. The constructor
     * argument is ignored.
     */
    public class AppOpenAdManager {

        private AppOpenAd appOpenAd = null;
        private boolean isShowingAd = false;

        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime = 0;
        /**
         * Limits automatic reloading after a failure to one attempt. It resets only when an ad
         * begins showing.
         */
        private boolean isRetrying = false;

        /**
         * Constructor.
         */
        public AppOpenAdManager(PhotoFrameApplication application) {
        }

        private boolean isLoading = false;
        /**
         * Read once, when the manager is built. A later change in remote config is not picked up.
         */
        private final String adUnitId = remoteConfig.getString("com_skyphotoeditor_gardenphotoeditor_openAds");

        /**
         * Utility method to check if ad was loaded less than four hours ago.
         */
        private boolean wasLoadTimeLessThanNHoursAgo() {
            // For example, an ad loaded 3 hours ago gives 10,800,000 ms, which is under
            // 14,400,000, so it is still available.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000L;
            return (dateDifference < (4L * numMilliSecondsPerHour));
        }

        /**
         * Check if ad exists and is ready to be shown.
         */
        public boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
        }

        public void loadAd(Context context, String adUnitId) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }

            // Set before the asynchronous load starts, and cleared in both the loaded and failed
            // callbacks.
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            // An empty id from remote config is replaced by the fixed fallback before loading.
            if (adUnitId.equals(""))
                adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

            AppOpenAd.load(
                    context,
                    adUnitId,
                    request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            Log.d("AppOpenManager", "Ad was loaded.");
                            appOpenAd = ad;
                            isLoading = false;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            Log.d("AppOpenManager", loadAdError.getMessage());
                            isLoading = false;
                            if (!isRetrying) {
                                isRetrying = true;
                                // The retry passes the field's id again. A second failure does not
                                // retry, because isRetrying is already true.
                                loadAd(context, AppOpenAdManager.this.adUnitId);
                            }
                        }
                    });
        }

        /**
         * When no ad is ready, the listener runs at once and a load begins, so callers never wait.
         */
        public void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenManager", "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity, adUnitId);
                return;
            }

            // Installed anew on every show, so it refers to this call's activity and listener.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            Log.d("AppOpenManager", "Ad dismissed fullscreen content.");
                            appOpenAd = null;
                            isShowingAd = false;

                            onShowAdCompleteListener.onShowAdComplete();
                            // Preloads the next ad right after dismissal, so one is ready for the
                            // next foreground.
                            loadAd(activity, adUnitId);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            Log.d("AppOpenManager", adError.getMessage());
                            appOpenAd = null;
                            isShowingAd = false;

                            onShowAdCompleteListener.onShowAdComplete();
                            if (!isRetrying) {
                                isRetrying = true;
                                loadAd(activity, adUnitId);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("AppOpenManager", "Ad showed fullscreen content.");
                        }
                    });
            // When showOpenAd is false, exactly one show is skipped and the flag is turned back
            // on. The loaded ad is kept for next time. The ad is shown on currentActivity, not on
            // the activity passed in.
            if (showOpenAd) {
                isShowingAd = true;
                isRetrying = false;
                appOpenAd.show(currentActivity);
            } else
                showOpenAd = true;
        }
    }

    /**
     * Returns a new list of 23 colour ints on each call. #RRGGBB parses with full alpha, so
     * "#000000" becomes 0xFF000000.
     */
    public ArrayList getColorPalette() {

        ArrayList list = new ArrayList();

        list.add(Color.parseColor("#FFFFFF"));

        list.add(Color.parseColor("#5D5D5D"));
        list.add(Color.parseColor("#000000"));
        list.add(Color.parseColor("#007CF9"));
        list.add(Color.parseColor("#00C04E"));
        list.add(Color.parseColor("#ffC939"));
        list.add(Color.parseColor("#ff7527"));
        list.add(Color.parseColor("#EC1A25"));
        list.add(Color.parseColor("#FF127A"));
        list.add(Color.parseColor("#C800F6"));

        list.add(Color.parseColor("#DDACFA"));
        list.add(Color.parseColor("#FF8BC1"));
        list.add(Color.parseColor("#FF9499"));
        list.add(Color.parseColor("#FFC08F"));
        list.add(Color.parseColor("#FFDE6F"));
        list.add(Color.parseColor("#5AFFC1"));
        list.add(Color.parseColor("#8EC9FC"));

        list.add(Color.parseColor("#00458A"));
        list.add(Color.parseColor("#006333"));
        list.add(Color.parseColor("#614D12"));
        list.add(Color.parseColor("#823A0F"));

        list.add(Color.parseColor("#690509"));
        list.add(Color.parseColor("#6D0230"));

        return list;
    }
}
