/*
 * Lets the user crop an image given by the "imageUri" extra, then saves the crop and routes
 * onward. onCreate reads the intent extras and starts the image load and a banner ad. Once Glide
 * delivers the bitmap, setupCropper shows it and wires the rotate and save buttons, which do
 * nothing before then. Saving runs SaveCroppedImageTask, which caches the bitmap and writes it to
 * a file. An interstitial ad follows, and onAdClosed picks the exit from isEditMode and
 * selectionType. ProgressDialogs is shown around each async step and dismissed again in onDestroy.
 */
package com.sky.photoframe.customgallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.canhub.cropper.CropImageView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sky.photoframe.EdgeToEdgeActivity;
import com.sky.photoframe.LayoutIds;
import com.sky.photoframe.MainActivity;
import com.sky.photoframe.PhotoFrameApplication;
import com.sky.photoframe.StringIds;
import com.sky.photoframe.ViewIds;
import utils.ProgressDialogs;
import ads.AdBannerManager;
import ads.InterstitialAdManager;
import aspectratio.AspectRatio;
import aspectratio.AspectRatioAdapter;
import transformations.ResizeTransformation;

import java.io.File;

public class CropActivity extends EdgeToEdgeActivity implements AspectRatioAdapter.OnAspectRatioSelectedListener {
    /**
     * Assigned in onCreate before loadImage starts, because the Glide callbacks call setupCropper,
     * which uses this field.
     */
    public CropImageView cropImageView;
    /**
     * Written on the AsyncTask's background thread. It is read on the main thread in onAdClosed
     * and openMainActivity, which run only after onPostExecute.
     */
    String croppedFilePath;
    private String imageUriExtra;
    private String drawableExtra;
    /**
     * Defaults to 1 when the extra is absent. Outside edit mode only 1 and 4 lead anywhere in
     * onAdClosed; other values take no action there.
     */
    private int selectionType = 0;
    private boolean isEditMode = false;
    private LinearLayout bannerContainer;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Replaced in onCreate by the screen width in pixels before any image loads, so 500 is never
     * used for a resize.
     */
    private int targetWidth = 500;
    /**
     * Disables both disk and memory caching, so each call reads the source again. submit() has no
     * view target, so the result arrives only through the listener; returning false from each
     * callback leaves Glide's normal handling in place.
     */
    private void loadImage(String imageUri) {
        ProgressDialogs.show(this,1);
        Glide.with(getApplicationContext())
                .load(imageUri)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException GlideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Glide callbacks may arrive off the main thread, and the Toast and the
                        // crop view must be touched on it.
                        runOnUiThread(() -> {
                            ProgressDialogs.dismiss();
                            Toast.makeText(getApplicationContext(), StringIds.loadErrorMessage, Toast.LENGTH_LONG).show();
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        runOnUiThread(() -> {
                            try {
                                ProgressDialogs.dismiss();
                                // Assumes Glide produced a BitmapDrawable. Any other Drawable type
                                // throws ClassCastException, which the catch below turns into a
                                // short toast; the dialog was already dismissed one line above.
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                // The limit is 104,857,600 bytes. At 4 bytes per pixel, a
                                // 6000×5000 image takes 120,000,000 bytes and goes through the
                                // downsampling path, while a 4000×3000 image takes 48,000,000
                                // bytes and is used as is.
                                if (bitmap != null && bitmap.getByteCount() > 100 * 1024 * 1024) { // 100 MB
                                    // Downsample large bitmap
                                    loadDownsampledBitmap(bitmap);
                                } else {
                                    // Use bitmap directly for small images
                                    setupCropper(bitmap);
                                    ProgressDialogs.dismiss();
                                }
                            } catch (Exception e) {
                                // Also catches failures thrown inside setupCropper, so a failed
                                // setup ends in a toast with the cropper left empty.
                                Toast.makeText(getApplicationContext(), getString(StringIds.loadErrorMessage), Toast.LENGTH_SHORT).show();
                            }
                        });
                        return false;
                    }
                })
                .submit();
    }
    /**
     * Feeds the already decoded bitmap back through Glide with ResizeTransformation, sized by the
     * screen width computed in onCreate.
     */
    private void loadDownsampledBitmap(Bitmap bitmap) {
        Glide.with(getApplicationContext())
                .load(bitmap)
                .transform(new ResizeTransformation(targetWidth))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException GlideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        runOnUiThread(() -> {
                            ProgressDialogs.dismiss();
                            Toast.makeText(getApplicationContext(), StringIds.loadErrorMessage, Toast.LENGTH_LONG).show();
                        });
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        runOnUiThread(() -> {
                            // Makes the same BitmapDrawable assumption as loadImage, but without a
                            // try block around it.
                            Bitmap downsampledBitmap = ((BitmapDrawable) resource).getBitmap();
                            setupCropper(downsampledBitmap);
                            ProgressDialogs.dismiss();
                        });
                        return false;
                    }
                })
                .submit();
    }
    /**
     * Starts in free-form crop mode; a later aspect-ratio pick can lock the shape. Both button
     * listeners are attached here, and a second call replaces them.
     */
    private void setupCropper(Bitmap bitmap) {
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setFixedAspectRatio(false);

        findViewById(ViewIds.rotateButton).setOnClickListener(this::rotateImage);
        findViewById(ViewIds.saveButton).setOnClickListener(v -> saveCroppedImage(v));
    }
    private void rotateImage(View view) {
        // Each click adds 90 degrees, so four clicks bring the image back to its starting angle.
        cropImageView.rotateImage(90);
    }
    private void saveCroppedImage(View view) {
        // Builds the cropped bitmap on the main thread before the task starts; a null result stops
        // here with a toast.
        Bitmap croppedBitmap = cropImageView.getCroppedImage();
        if (croppedBitmap != null) {
            new SaveCroppedImageTask().execute(croppedBitmap);
        } else {
            Toast.makeText(this, "Cropping failed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * An inner class, so it can reach the activity's fields; it writes croppedFilePath for later
     * use in onAdClosed.
     */
    class SaveCroppedImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            ProgressDialogs.show(CropActivity.this,1);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap outImg = bitmaps[0];
            // The bitmap is put in the application cache under "CreatedPic" first, then written to
            // a file whose path is kept for the exit routes.
            PhotoFrameApplication.getInstance().cacheBitmap("CreatedPic", outImg);
            croppedFilePath=ProgressDialogs.saveBitmap(outImg, CropActivity.this);
            return outImg;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageSaved(result);
        }

        /**
         * Ignores the bitmap it receives; all it does is close the dialog and start the ad step.
         */
        public void onImageSaved(Bitmap savedBitmap) {
            ProgressDialogs.dismiss();
            showInterstitialThenFinish();
        }
    }
    /**
     * Passes the frame on to MainActivity with the saved crop's file uri as "imageUri". This
     * activity is not finished.
     */
    public void openMainActivity(){
      Intent intent = new Intent(getApplicationContext(), MainActivity.class);
      intent.putExtra("Drawable",drawableExtra);
      intent.putExtra("imageUri",Uri.fromFile(new File(croppedFilePath)).toString());
      startActivity(intent);
    }

    /**
     * Among this listener's callbacks, only onAdClosed navigates or finishes. The other three only
     * show or dismiss the progress dialog.
     */
    public void showInterstitialThenFinish() {
        InterstitialAdManager
                .getInstance()
                .showInterstitial(this, new InterstitialAdManager.InterstitialAdListener() {
                          @Override
                          public void onAdFailed() {
                              ProgressDialogs.dismiss();
                        }

                          @Override
                          public void onAdLoading() {
                              ProgressDialogs.show(CropActivity.this, 3);
                          }

                          @Override
                          public void onAdLoaded(InterstitialAd ad) {
                              ProgressDialogs.dismiss();
                          }

                          @Override
                          public void onAdClosed() {
                              ProgressDialogs.dismiss();
                              // Edit mode takes priority over selectionType. The caller gets the
                              // saved file's uri under "croppedImageUri" together with RESULT_OK.
                              if (isEditMode) {
                                  Uri fileUri = Uri.fromFile(new File(croppedFilePath));
                                  Intent resultIntent = new Intent();
                                  resultIntent.putExtra("croppedImageUri", fileUri.toString());
                                  setResult(RESULT_OK, resultIntent);
                                  finish();
                              } else if (selectionType == 1) {
                                  // This activity stays open beneath MainActivity.
                                  openMainActivity();
                              } else if (selectionType == 4)
                              {
                                // Returns RESULT_OK with no intent data; the crop remains in the
                                // "CreatedPic" cache entry and the saved file.
                                setResult(RESULT_OK);
                                finish();
                              }
                          }
                      }, true,
                        false);
    }
    @Override
    public void onAspectRatioSelected(AspectRatio item) {
        // 10:10 stands for a free crop
        if (item.getAspectX() == 10 && item.getAspectY() == 10) {
            cropImageView.setFixedAspectRatio(false);
        } else {
            // For example, choosing 16:9 sets that ratio and then locks the crop window to it; the
            // lock is needed because setupCropper leaves the window free.
            cropImageView.setAspectRatio(item.getAspectX(), item.getAspectY());
            cropImageView.setFixedAspectRatio(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before loadImage runs, since the load callbacks use
        // cropImageView.
        setContentView(LayoutIds.cropLayout);
        AspectRatioAdapter adapter = new AspectRatioAdapter();
        adapter.setListener(this);
        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
         bannerContainer = findViewById(ViewIds.bannerContainer);
         shimmerLayout =(ShimmerFrameLayout) findViewById(ViewIds.shimmerLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        cropImageView = findViewById(ViewIds.cropImageView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Set before the load begins so that loadDownsampledBitmap resizes to the screen width,
        // for example 1080 pixels.
        targetWidth = displayMetrics.widthPixels;

        selectionType = getIntent().getIntExtra("selectionType",1);
        isEditMode = getIntent().getBooleanExtra("isEdit",false);
        drawableExtra = getIntent().getStringExtra("Drawable");
        imageUriExtra = getIntent().getStringExtra("imageUri");
        String imageUriString = getIntent().getStringExtra("imageUri");
        if (imageUriString != null) {
            loadImage(imageUriString);
        } else {
            // With no uri nothing loads, so setupCropper never runs and the rotate and save
            // buttons stay without listeners.
            Toast.makeText(this, "Invalid imageUri", Toast.LENGTH_SHORT).show();
        }
        findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadBannerAd();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing so that none stays up after this activity is
        // destroyed.
        ProgressDialogs.dismiss();
    }
    private void loadBannerAd() {
        // The shimmer runs until AdBannerManager calls onLoadFinished, which stops it and hides
        // the layout.
        shimmerLayout.startShimmer();
        // The banner's ad unit id is read from remote config under this key.
        String adUnitId = PhotoFrameApplication.remoteConfig.getString("com_skyphotoeditor_gardenphotoeditor_banner");
        AdBannerManager.getInstance().loadBanner(this, bannerContainer, adUnitId, new AdBannerManager.BannerAdListener() {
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
}
