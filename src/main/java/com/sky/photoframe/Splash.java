/*
 * Runs the startup sequence: consent check, ad SDK initialization, then a one-second delay before
 * opening SelectImageActivity. requestConsent refreshes consent, and both its success and failure
 * paths lead to onConsentChecked, which usually starts initAds. Ads initialize on a background
 * thread, with a three-second timeout posted to the main thread; the launched flag lets the first
 * of the two call proceedToMain. proceedToMain preloads an interstitial and schedules navigation,
 * which the paused and startPending flags hold back while the screen is paused.
 */
package com.sky.photoframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ads.InterstitialAdManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class Splash extends EdgeToEdgeActivity {

    /**
     * Label shown while the interstitial is loading.
     */
    private TextView adLabel;
    /**
     * Created in onCreate on the main thread and so bound to its looper; the background thread
     * uses it to post the three-second timeout onto the main thread.
     */
    private Handler handler;
    private ConsentInformation consentInfo;
    /**
     * Holds delayedStart so that onDestroy can remove it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable delayedStart;
    /**
     * Set when a navigation arrives while paused; onResume replays it.
     */
    private boolean startPending = false;
    private boolean paused = false;
    /**
     * Both the init callback and the timeout check this flag. If initialization finishes at 1.2 s,
     * it proceeds, and the timeout at 3 s finds launched already true and does nothing.
     */
    private boolean launched = false;
    /**
     * When c.canRequestAds() is true, the first consent result initializes ads and any later one
     * calls proceedToMain directly.
     */
    private final AtomicBoolean retried = new AtomicBoolean(false);

    /**
     * Initializes preferences, starts the interstitial preload, then posts onSplashTimeout 1000 ms
     * later on the main handler.
     */
    private void proceedToMain() {
        PreferenceStore.initPreferences(getApplicationContext());
        preloadAd();
        delayedStart = () -> onSplashTimeout();
        mainHandler.postDelayed(delayedStart, 1000);
    }

    private void initAds() {
        // Initialization runs on a background thread. Every path back to the screen goes through
        // runOnUiThread or the main-thread handler. Shut down, its thread ends after this task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this::initializeAds);
        // Shutdown only stops new tasks from being accepted; the initialization task already
        // submitted still runs.
        executor.shutdown();
    }

    private void onConsentChecked(ConsentInformation c) {
        try {
            // Consent that is missing or does not allow ads still leads to initAds, as does any
            // exception thrown here.
            if (c != null && c.canRequestAds()) {
                if (retried.getAndSet(true))
                    proceedToMain();
                else
                    initAds();
            } else {
                initAds();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            initAds();
        }
    }

    private void onSplashTimeout() {
        navigateWhenReady();
    }

    private void onAdsInitialized() {
        if (!launched) {
            launched = true;
            proceedToMain();
        }
    }

    private void onInitComplete(InitializationStatus s) {
        // The SDK's completion callback can arrive off the main thread, so the launched check is
        // moved onto the UI thread.
        runOnUiThread(this::onAdsInitialized);
    }

    private void onAdsTimeout() {
        if (!launched) {
            launched = true;
            runOnUiThread(this::proceedToMain);
        }
    }

    /**
     * Runs on the executor thread. If initialize throws, it goes straight to proceedToMain on the
     * UI thread without posting the timeout.
     */
    private void initializeAds() {
        try {
            MobileAds.initialize(getApplicationContext(), this::onInitComplete);
            handler.postDelayed(this::onAdsTimeout, 3000);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            runOnUiThread(this::proceedToMain);
        }
    }

    /**
     * With the remote-config flag on, the interstitial is shown and the label tracks its loading;
     * only onAdClosed navigates. With the flag off it navigates at once. Both paths set
     * showStartSplash to true and call finish, so Splash leaves the back stack.
     */
    private void showStartAdOrNext() {
        if (PhotoFrameApplication.remoteConfig
                .getBoolean("com_skyphotoeditor_gardenphotoeditor_StartSplash")) {
            InterstitialAdManager.getInstance().showInterstitial(this,
                    new InterstitialAdManager.InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            adLabel.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAdLoading() {
                            adLabel.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailed() {
                            adLabel.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAdClosed() {
                            adLabel.setVisibility(View.INVISIBLE);
                            PhotoFrameApplication.showStartSplash = true;
                            Intent intent = new Intent(Splash.this, SelectImageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    },
                    true,
                    true);
        } else {
            PhotoFrameApplication.showStartSplash = true;
            Intent intent = new Intent(Splash.this, SelectImageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Marks the user as not under the age of consent and refreshes consent info. On success it
     * shows the consent form if one is required and continues whether or not the form reports an
     * error; on failure it continues as well.
     */
    private void requestConsent() {
        ConsentRequestParameters p = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                p,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                Splash.this,
                                this::proceed);
                    }

                    private void proceed(FormError loadAndShowError) {
                        onConsentChecked(consentInfo);
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                        onConsentChecked(consentInfo);
                    }
                }
        );
    }

    private void preloadAd() {
        // Preloading only when the flag is on starts the interstitial load during the one-second
        // wait before showStartAdOrNext.
        if (PhotoFrameApplication.remoteConfig.getBoolean("com_skyphotoeditor_gardenphotoeditor_StartSplash"))
            InterstitialAdManager.getInstance().loadAd(this);
    }

    /**
     * Defers navigation while paused, so no activity is started from the background; onResume
     * picks it up.
     */
    public void navigateWhenReady() {
        if (paused)
            startPending = true;
        else
            showStartAdOrNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adLabel = findViewById(R.id.ad_label);
        handler = new Handler();
        requestConsent();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed start so that a destroyed splash does not navigate.
        if (mainHandler != null && delayedStart != null)
            mainHandler.removeCallbacks(delayedStart);
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Read by navigateWhenReady to decide whether to defer.
        paused = true;
    }

    protected void onResume() {
        super.onResume();
        paused = false;
        // The flag is cleared before replaying, and since paused is now false the replay navigates
        // instead of deferring again.
        if (startPending) {
            startPending = false;
            navigateWhenReady();
        }
    }
}
