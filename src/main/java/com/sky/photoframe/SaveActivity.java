/*
 * Shows a saved picture from a content Uri passed in the launching intent, lets the user share it
 * to a chosen app or delete it, and fills an ad slot with a native ad. onCreate reads the Uri and
 * the gallery flag and loads the picture with Glide. It then starts a shimmer placeholder, which
 * loadNativeAd removes when the ad arrives or fails, and may post the rating dialog after half a
 * second. The home menu item sets finishOnly to false before the interstitial runs, so
 * closeScreen, called when that ad closes, opens SelectImageActivity instead of only finishing.
 * Deleting asks for confirmation, may ask the system for write consent under request code 1001,
 * and on success leaves through exitAfterSave.
 */
package com.sky.photoframe;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.reflect.Method;
import java.util.Objects;

import ads.InterstitialAdManager;
import ads.NativeAdManager;
import utils.ProgressDialogs;

/**
 * The activity listens for clicks on the four share icons itself: onClick records which icon was
 * pressed in shareTarget, and shareToApp builds the matching send intent.
 */
public class SaveActivity extends EdgeToEdgeActivity implements View.OnClickListener {

    ImageView photoView;
    ImageView whatsAppButton;
    ImageView shareButton;
    ImageView instagramButton;
    ImageView facebookButton;

    private Uri imageUri;
    private String fromGallery;
    /**
     * Set by onClick to one of the four keys matched in shareToApp; while it is still empty, no
     * case matches and a share call does nothing.
     */
    private String shareTarget = "";
    /**
     * True until the home menu item is chosen; closeScreen reads it after the interstitial closes
     * to choose between only finishing and reopening SelectImageActivity.
     */
    private boolean finishOnly = true;
    /**
     * Whole-star rating last picked in the rate dialog, truncated from the bar's float (4.0
     * becomes 4); the rate button branches on this value.
     */
    int rating = 0;

    /**
     * Kept in a field so cancelDelete can dismiss the same dialog that onOptionsItemSelected
     * built.
     */
    AlertDialog deleteDialog;


    private FrameLayout adContainer;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Held so onDestroy can release the ad once the screen goes away.
     */
    NativeAd nativeAd;

    public OnBackPressedCallback backCallback;

    /**
     * Positive-button handler of the delete dialog; the dialog and button index are not used, and
     * the delete runs at once.
     */
    private void confirmDelete(DialogInterface dialog, int which) {
        deleteImage();
    }

    private void cancelDelete(DialogInterface dialog, int which) {
        deleteDialog.dismiss();
    }

    /**
     * Both outcomes stop and hide the shimmer started in onCreate, so the placeholder never stays
     * after a result; on success the ad is bound into adContainer first.
     */
    private void loadNativeAd() {

        NativeAdManager.getInstance().loadNativeAd(SaveActivity.this, new NativeAdManager.NativeAdCallback() {
            @Override
            public void onAdFailed() {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                populateAd(ad);
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        }, false);

    }

    /**
     * Runs when the interstitial closes. Finishing and then starting SelectImageActivity puts that
     * screen in place of this one; while finishOnly is still true, the user simply returns to the
     * previous screen.
     */
    private void closeScreen() {
        if (finishOnly) {
            finish();
        } else {
            finish();
            Intent intent = new Intent(SaveActivity.this, SelectImageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the rating dialog from a custom layout: a Lottie animation plays first and reveals
     * the result panel when it ends, picking stars changes the text and emoji, and the rate button
     * or close icon records the outcome in PreferenceStore.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflate and set the layout for the dialog
        @SuppressLint("InflateParams") final View v = getLayoutInflater().inflate(R.layout.rate_dialog, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();

        RatingBar ratingBar = v.findViewById(R.id.ratingBar_rd);

        final FrameLayout result_layout = v.findViewById(R.id.rate_result);
        LinearLayout rate_button = v.findViewById(R.id.rate_button);
        TextView tv_title = v.findViewById(R.id.rate_title);
        TextView tv_title1 = v.findViewById(R.id.rate_sub_Title2);
        TextView tv_des = v.findViewById(R.id.rate_explain2);

        ImageView firstImage = v.findViewById(R.id.iv_first);

        final LottieAnimationView animationView = v.findViewById(R.id.confirmation_dialog_animation_view);

        tv_title1.setText(R.string.rate_subtitle);
        tv_des.setText(R.string.rate_description);
        firstImage.setImageResource(R.drawable.rate_emoji_default);

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Swaps the finished animation for the result panel; without this the panel stays
            // hidden.
            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setVisibility(View.INVISIBLE);
                result_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animationView.setAnimation("ratedialog.json");
        animationView.playAnimation();

        // The transparent background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // Any change activates the rate button. Then 4 or 5 stars show the high texts, 1 to 3 the
        // low ones, and 0 resets the subtitle and turns the button back to inactive.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                rating = (int) v;
                rate_button.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rate_button_active));
                if (v == 4.0F || v == 5.0F) {
                    tv_title.setText(R.string.rate_title_high);
                    tv_des.setText(R.string.rate_description_high);
                    firstImage.setImageResource(R.drawable.rate_emoji_high);
                } else if (v == 3.0F) {
                    tv_title.setText(R.string.rate_title_low);
                    tv_des.setText(R.string.rate_description_three);
                    firstImage.setImageResource(R.drawable.rate_emoji_low);
                } else if (v == 2.0F) {
                    tv_title.setText(R.string.rate_title_low);
                    tv_des.setText(R.string.rate_description_low);
                    firstImage.setImageResource(R.drawable.rate_emoji_low);
                } else if (v == 1.0F) {
                    tv_title.setText(R.string.rate_title_low);
                    tv_des.setText(R.string.rate_description_low);
                    firstImage.setImageResource(R.drawable.rate_emoji_low);
                } else if (v == 0.0F) {
                    tv_title.setText(R.string.rate_title_low);
                    tv_title1.setText(R.string.rate_subtitle);
                    tv_des.setText(R.string.rate_description);
                    rate_button.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rate_button_inactive));
                    firstImage.setImageResource(R.drawable.rate_emoji_low);
                }
            }
        });

        rate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 or 5 stars mark the app as rated and hand off to ProgressDialogs.rateApp; 0 to
                // 3 mark it unrated and add one to the shown count that onCreate compares against
                // the remote limit.
                if (rating == 4 || rating == 5) {
                    // rating is 5 stars or 4 stars

                    PreferenceStore.putBoolean(getApplicationContext(), ProgressDialogs.KEY_IS_RATED, true);

                    dialog.dismiss();
                    ProgressDialogs.rateApp(SaveActivity.this);

                } else if (rating == 3) {
                    // rating is 3 stars
                    PreferenceStore.putBoolean(getApplicationContext(), ProgressDialogs.KEY_IS_RATED, false);
                    // Read, add one, write back: a stored 2 becomes 3, so onCreate shows the
                    // dialog again only while the remote limit is at least 3.
                    int p = PreferenceStore.getInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT);
                    int count = p + 1;
                    PreferenceStore.putInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT, count);
                    dialog.dismiss();


                } else if (rating == 2) {
                    // rating is 2 stars
                    PreferenceStore.putBoolean(getApplicationContext(), ProgressDialogs.KEY_IS_RATED, false);
                    int p = PreferenceStore.getInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT);
                    int count = p + 1;
                    PreferenceStore.putInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT, count);
                    dialog.dismiss();

                } else if (rating == 1) {
                    // rating is 1 stars
                    PreferenceStore.putBoolean(getApplicationContext(), ProgressDialogs.KEY_IS_RATED, false);
                    int p = PreferenceStore.getInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT);
                    int count = p + 1;
                    PreferenceStore.putInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT, count);
                    dialog.dismiss();

                } else if (rating == 0) {
                    // rating is 0 stars
                    PreferenceStore.putBoolean(getApplicationContext(), ProgressDialogs.KEY_IS_RATED, false);
                    int p = PreferenceStore.getInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT);
                    int count = p + 1;
                    PreferenceStore.putInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT, count);
                    dialog.dismiss();

                }
            }
        });
        // Closing with the icon counts the same as a low rating: the app is marked unrated and the
        // shown count goes up by one.
        v.findViewById(R.id.image_close_todaysong)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceStore.putBoolean(getApplicationContext(), ProgressDialogs.KEY_IS_RATED, false);
                        int p = PreferenceStore.getInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT);
                        int count = p + 1;
                        PreferenceStore.putInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT, count);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Binds the ad's headline, call to action, star rating and advertiser into an inflated
     * NativeAdView, then adds that view to adContainer.
     */
    private void populateAd(NativeAd nativeAd) {
        // Kept so that onDestroy destroys it.
        this.nativeAd = nativeAd;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View nativeAdView5 = inflater.inflate(R.layout.native_ad_layout_view_5, null, false);

        NativeAdView adView = nativeAdView5.findViewById(R.id.ad_view_5);
        TextView ad_label = adView.findViewById(R.id.ad_label);
        ad_label.setVisibility(View.GONE);

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((Button) adView.getCallToActionView()).setVisibility(View.VISIBLE);

        // A missing rating or advertiser hides its view with INVISIBLE rather than GONE, so the
        // layout keeps its space.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is registered with its view only after every asset view has been set, so the view
        // knows which child holds which asset.
        adView.setNativeAd(nativeAd);
        adContainer.addView(nativeAdView5);
    }

    /**
     * Used after a successful delete. When opened from the gallery ("Yes"), the screen only
     * closes. Any other value, null included, starts SelectImageActivity with NEW_TASK and
     * CLEAR_TASK, which clears the current task and this screen with it.
     */
    private void exitAfterSave() {
        if ("Yes".equals(fromGallery)) {
            finish();
        } else {
            Intent intent = new Intent(this, SelectImageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Share Photo");


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        photoView = findViewById(R.id.photoview_save);
        whatsAppButton = findViewById(R.id.iv_whatsapp);
        shareButton = findViewById(R.id.iv_share);
        instagramButton = findViewById(R.id.iv_instagram);
        facebookButton = findViewById(R.id.iv_facebook);

        adContainer = findViewById(R.id.adViewContainer);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The launching intent must carry the extras "filepath123", a Uri, and "isfrom_gallery", a
        // "Yes" or "No" string; both are read here.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        imageUri = (Uri) bundle.getParcelable("filepath123");
        Log.d("checkpath", "filepath=====" + imageUri);

        fromGallery = bundle.getString("isfrom_gallery");

        if (fromGallery.equals("No"))
            Toast.makeText(getApplicationContext(), "Save Image", Toast.LENGTH_LONG).show();

        // The listener only adds a toast when loading fails; returning false from both callbacks
        // leaves Glide to update photoView as usual.
        Glide.with(this)
                .load(imageUri)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }).into(photoView);

        shareButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        // The shimmer is shown before the ad request is made, and loadNativeAd's callbacks hide it
        // again.
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

        loadNativeAd();

        boolean isShowRateScreen = getIntent().getBooleanExtra(ProgressDialogs.EXTRA_SHOW_RATE, false);

        // The dialog shows only if the caller asked for it, the remote flag is on, and the remote
        // limit is at least the number of times already shown. With a limit of 3, a count of 3
        // shows it and a count of 4 does not.
        if (isShowRateScreen
                && PhotoFrameApplication.remoteConfig.getBoolean("com_skyphotoeditor_gardenphotoeditor_rate_on_save_photo_screen")
                && (int) PhotoFrameApplication.remoteConfig.getLong("com_skyphotoeditor_gardenphotoeditor_rate_on_save_photo_screen_time") >= PreferenceStore.getInt(getApplicationContext(), ProgressDialogs.KEY_RATE_SHOWN_COUNT)) {

            // Posted half a second later through a Handler created on this thread, so the dialog
            // opens after onCreate has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateDialog();
                }
            }, 500);
        }

        // Back only finishes, skipping the interstitial and the return to SelectImageActivity that
        // the home item uses.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater onPDMenuInflater = getMenuInflater();
        // save_menu supplies the delete and home items handled in onOptionsItemSelected.
        onPDMenuInflater.inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nativeAd stays null until populateAd runs, so a screen closed before the ad arrived has
        // nothing to destroy.
        if (nativeAd != null)
            nativeAd.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes. The delete item asks first and then runs confirmDelete or
        // cancelDelete. The home item clears finishOnly before the interstitial, so closeScreen
        // reopens SelectImageActivity.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure, You wanted to Delete this Image?");
            builder.setPositiveButton("Yes", (dialog, which) -> confirmDelete(dialog, which));
            builder.setNegativeButton("No", (dialog, which) -> cancelDelete(dialog, which));
            deleteDialog = builder.create();
            deleteDialog.show();
        } else if (id == R.id.home_save) {
            finishOnly = false;
            showInterstitialAd();
        }

        // Every branch still falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes through the content resolver and leaves only when exactly one row went, so 0 rows
     * keeps the screen open. On Android Q and later, a RecoverableSecurityException carries an
     * action that asks the user to allow the change; its sender is started under request 1001, and
     * onActivityResult repeats the delete after consent.
     */
    public void deleteImage() {
        try {
            int rowsDeleted = getContentResolver().delete(imageUri, null, null);
            if (rowsDeleted == 1) {
                exitAfterSave();
            }
        } catch (RecoverableSecurityException securityException) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PendingIntent pendingIntent = securityException.getUserAction().getActionIntent();
                try {
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException sendException) {
                    sendException.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.d("checkpath", "catch======: " + e);
            Toast.makeText(getApplicationContext(), getString(R.string.errorMessage), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Asks InterstitialAdManager to show an ad, with a progress dialog shown while it loads. Each
     * of the other callbacks dismisses that dialog, and only onAdClosed sets the splash flag and
     * calls closeScreen.
     */
    public void showInterstitialAd() {
        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.InterstitialAdListener() {
            @Override
            public void onAdFailed() {
                ProgressDialogs.dismiss();
            }

            @Override
            public void onAdLoading() {
                ProgressDialogs.show(SaveActivity.this, 3);

            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ProgressDialogs.dismiss();
            }

            @Override
            public void onAdClosed() {
                ProgressDialogs.dismiss();
                PhotoFrameApplication.showStartSplash = true;
                closeScreen();
            }
        }, true, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the consent request from deleteImage: OK repeats the same delete with the same
        // one-row rule; any other result tells the user the delete was canceled.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                try {
                    int rowsDeleted = getContentResolver().delete(imageUri, null, null);
                    if (rowsDeleted == 1) {
                        exitAfterSave();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Delete canceled by user", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Maps the pressed icon to a key for shareToApp; a view that matches none of the four
        // keeps the last key.
        if (v.getId() == R.id.iv_whatsapp) {
            shareTarget = "WhatsApp";
        } else if (v.getId() == R.id.iv_share) {
            shareTarget = "share";
        } else if (v.getId() == R.id.iv_facebook) {
            shareTarget = "Facebook";
        } else if (v.getId() == R.id.iv_instagram) {
            shareTarget = "instagram";
        }

        shareToApp(imageUri);
    }

    /**
     * The "share" key opens a chooser with the Uri and a store link built from this package name.
     * The other keys send the Uri straight to one app by package name; when that app is missing,
     * startActivity throws and a toast says so.
     */
    private void shareToApp(Uri toShareFile) {
        switch (shareTarget) {
            case "share":
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/gif");
                intent.putExtra(Intent.EXTRA_SUBJECT, "GIF");
                intent.putExtra(Intent.EXTRA_STREAM, toShareFile);
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Email:"));
                break;
            case "WhatsApp":
                try {
                    Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                    whatsAppIntent.setType("image/gif");
                    whatsAppIntent.putExtra(Intent.EXTRA_STREAM, toShareFile);
                    whatsAppIntent.setPackage("com.whatsapp");
                    startActivity(whatsAppIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
                }
                break;
            case "instagram":
                try {
                    Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                    whatsAppIntent.setType("image/gif");
                    whatsAppIntent.putExtra(Intent.EXTRA_STREAM, toShareFile);
                    whatsAppIntent.setPackage("com.instagram.android");
                    startActivity(whatsAppIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
                }
                break;
            case "Facebook":
                try {
                    Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                    whatsAppIntent.setType("image/gif");
                    whatsAppIntent.putExtra(Intent.EXTRA_STREAM, toShareFile);
                    whatsAppIntent.setPackage("com.facebook.katana");
                    startActivity(whatsAppIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
