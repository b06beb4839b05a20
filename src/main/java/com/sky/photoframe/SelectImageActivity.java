/*
 * Home screen whose five image buttons all go through the single onClick. They open frame
 * selection or the gallery, open store pages, or share a text link. On creation it loads a sized
 * banner unless ads are disabled, registers a notification permission launcher and may launch it
 * right away, and installs a back callback. Back shows a bottom sheet with a native ad, and its ok
 * button closes the task through finishAffinity. onDestroy resets the shared showStartSplash flag
 * from remote config.
 */
package com.sky.photoframe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import ads.AdBannerManager;
import ads.NativeAdManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SelectImageActivity extends EdgeToEdgeActivity implements OnClickListener {

    private LinearLayout bannerContainer;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Enabled from creation, so each back press shows the exit sheet instead of closing the
     * screen.
     */
    public OnBackPressedCallback backPressedCallback;
    /**
     * Requests a single permission; the result goes to onPermissionResult.
     */
    private ActivityResultLauncher<String> permissionLauncher;

    /**
     * Acts only on Android 13 (TIRAMISU) and up, and only when notifications are not yet granted.
     * When the system asks for a rationale, the explanatory sheet is shown first; otherwise the
     * system prompt is launched directly.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                    showPermissionDialog();
                } else {
                    permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    private void onAllowNotifications(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        // The sheet is dismissed before the system prompt appears, so the two do not stack.
        permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    private static void onDismissDialog(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
    }

    private static void onPermissionResult(Boolean isGranted) {
        boolean granted = isGranted;
    }

    /**
     * Works like the banner on the frame screen, but through loadSizedBanner. The placeholder
     * shimmer stops and hides once the manager reports that loading has finished.
     */
    private void loadBannerAd() {
        shimmerLayout.startShimmer();
        AdBannerManager.getInstance().loadSizedBanner(
                this,
                bannerContainer,
                PhotoFrameApplication.remoteConfig.getString("com_skyphotoeditor_gardenphotoeditor_banner"),
                1,
                new AdBannerManager.BannerAdListener() {
                    @Override
                    public void onLoadFinished() {
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
    }

    /**
     * Inflates the exit ad layout and registers each asset view with the NativeAdView. It then
     * fills in the views, binds the ad with setNativeAd only after all of that, and adds the
     * result to the given container. The body text is always hidden.
     */
    private void inflateNativeAd(NativeAd nativeAd, FrameLayout adFrameLayout) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        @SuppressLint("InflateParams")
        View adLayout = inflater.inflate(R.layout.exit_native_ad, null);

        NativeAdView adView = adLayout.findViewById(R.id.nativeAdView);

        TextView bodyView = adView.findViewById(R.id.body_textview);
        bodyView.setVisibility(View.GONE);

        MediaView mediaView = adView.findViewById(R.id.media_view);
        adView.setMediaView(mediaView);

        View headlineView = adView.findViewById(R.id.primary_textview);
        adView.setHeadlineView(headlineView);

        Button ctaButton = adView.findViewById(R.id.future_studio_media_cta);
        adView.setCallToActionView(ctaButton);

        View ratingView = adView.findViewById(R.id.rating_bar);
        adView.setStarRatingView(ratingView);

        View advertiserView = adView.findViewById(R.id.tertiary_textview);
        adView.setAdvertiserView(advertiserView);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((Button) adView.getCallToActionView()).setVisibility(View.VISIBLE);

        // Absent rating or advertiser fields are made INVISIBLE rather than GONE, which keeps
        // their space in the layout.
        if (nativeAd.getStarRating() == null)
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null)
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        adFrameLayout.addView(adLayout);
    }

    private void openFrameSelection() {
        startActivity(new Intent(getApplicationContext(), SelectFrameActivity.class));
    }

    /**
     * Builds a new bottom sheet on each back press and shows a shimmer while a native ad loads. On
     * failure the shimmer is hidden and the ad area stays empty; on success the ad is inflated
     * into ad_container first. The ok button dismisses the sheet and calls finishAffinity, which
     * finishes this activity and those below it in the task.
     */
    public void showExitDialog() {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(R.layout.exit_dialog);

        ShimmerFrameLayout shimmerLayout = sheetDialog.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

        NativeAdManager.getInstance().loadNativeAd(this, new NativeAdManager.NativeAdCallback() {
            @Override
            public void onAdFailed() {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                inflateNativeAd(nativeAd, sheetDialog.findViewById(R.id.ad_container));
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        }, false);

        TextView ok = sheetDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetDialog.dismiss();
                finishAffinity();
            }
        });
        sheetDialog.show();
    }

    public void openGallery() {
        startActivity(new Intent(this, GalleryActivity.class));
    }

    public void showPermissionDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.permission_dialog);

        LinearLayout notNowButton = bottomSheetDialog.findViewById(R.id.cancel);
        LinearLayout allowButton = bottomSheetDialog.findViewById(R.id.allow);

        allowButton.setOnClickListener(v -> onAllowNotifications(bottomSheetDialog, v));
        notNowButton.setOnClickListener(v -> onDismissDialog(bottomSheetDialog, v));

        bottomSheetDialog.show();
    }

    /**
     * Dispatches by view id. For the store and share intents, any exception from startActivity,
     * such as no app able to handle it, is caught and shown as a toast.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        if (v.getId() == R.id.frame_button)
            openFrameSelection();
        else if (v.getId() == R.id.gallery_button)
            openGallery();
        else if (v.getId() == R.id.rateus_button) {
            try {
                String packageName = SelectImageActivity.this.getPackageName();
                // Opens this app's store details page, built from its package name.
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.more_button) {
            try {
                // Opens a store search page for a fixed publisher query.
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/search?q=pub:Sample+Developer&c=apps")));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.share_button) {
            try {
                // Sends a plain-text share with the app name and store link, started directly
                // rather than through a chooser.
                Intent share = new Intent();
                share.setAction("android.intent.action.SEND");
                share.putExtra("android.intent.extra.TEXT", "Hey guys look at this awesome app for " + getResources().getString(R.string.app_name) + ", Please download and review it.==>  https://play.google.com/store/apps/details?id=" + SelectImageActivity.this.getPackageName());
                share.setType("text/plain");
                startActivity(share);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView frame = findViewById(R.id.frame_button);
        ImageView gallery = findViewById(R.id.gallery_button);
        ImageView rateus = findViewById(R.id.rateus_button);
        ImageView share = findViewById(R.id.share_button);
        ImageView more = findViewById(R.id.more_button);

        frame.setOnClickListener(this);
        gallery.setOnClickListener(this);
        rateus.setOnClickListener(this);
        share.setOnClickListener(this);
        more.setOnClickListener(this);

        bannerContainer = findViewById(R.id.bannerContainer);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        if (!PhotoFrameApplication.adsDisabled) loadBannerAd();

        // Registration has to happen here, before the activity starts, and before
        // requestNotificationPermission, which may launch the prompt immediately.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                SelectImageActivity::onPermissionResult);
        requestNotificationPermission();

        // Registered with this activity's back dispatcher below. Its handleOnBackPressed() shows the
        // exit sheet.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        };
        // Tied to this activity's lifecycle, the callback is active only while the activity is at
        // least started and is removed when it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    protected void onDestroy() {
        // The flag is set to the negation of the remote-config value, so a true value leaves
        // showStartSplash false. Splash sets it back to true before opening this screen.
        PhotoFrameApplication.showStartSplash =
                !PhotoFrameApplication.remoteConfig
                        .getBoolean("com_skyphotoeditor_gardenphotoeditor_StartSplash");
        super.onDestroy();
    }
}
