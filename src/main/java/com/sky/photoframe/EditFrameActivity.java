/*
 * Lets the user dress up a cached photo with flip, filter, overlay, border and scratch layers
 * stacked in one preview container, then saves a snapshot of that container as a PNG. onCreate
 * binds the views, sizes the preview from the screen, shows the bitmap cached under "FrameFinal"
 * and starts three one-shot database reads that fill the horizontal frame strips. Overlay, border
 * and scratch clicks set activeMode and slide one strip in while hiding the others. A thumbnail
 * tap in FrameAdapter then loads the chosen image into the layer that activeMode picks, and the
 * matching seek bar sets that layer's alpha. Saving renders the container's drawing cache, writes
 * it through MediaStore or a plain file depending on the SDK level, shows an interstitial, and
 * opens the save screen once that ad closes.
 */
package com.sky.photoframe;

import ads.AdBannerManager;
import ads.InterstitialAdManager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sky.photoframe.filters.Filters_Act;

import utils.ProgressDialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds all state for one editing session: currentBitmap is the base image that flip replaces and
 * the filter screen reads back, activeMode routes thumbnail taps to a layer, and savedImageUri
 * carries the saved image to the save screen.
 */
public class EditFrameActivity extends EdgeToEdgeActivity implements View.OnClickListener {

   /**
    * Set by saveAndScan after a successful write and read by openSaveScreen; it stays null until
    * the first save.
    */
   private Uri savedImageUri;
   /**
    * URL of the most recently tapped thumbnail, written before the mode switch runs, even for
    * entries whose Fid is "0".
    */
   private String selectedFrameUrl;
   /**
    * One of "", "overlay", "border" or "scratches"; any other value matches no case in
    * FrameViewHolder.onClick, so a tap changes no layer.
    */
   private String activeMode = "";

   /**
    * Registered in onCreate and enabled from creation, so it receives back presses and the toolbar
    * home action.
    */
   public OnBackPressedCallback backCallback;

   /**
    * Bounds used to scale the preview; both are zero until measureScreen runs, so showPreview has
    * to come after it in onCreate.
    */
   int screenWidth, availableHeight;
   /**
    * The scaled base image that flip and the filter screen work on; it is replaced, not edited in
    * place.
    */
   private Bitmap currentBitmap = null;

   private RelativeLayout overlayPanel;
   private RelativeLayout scratchPanel;

   /**
    * Raw lists of ModelFrame items, each replaced by a fresh list on every data change and null
    * until its first read returns.
    */
   private ArrayList overlayFrames;
   private ArrayList borderFrames;
   private ArrayList scratchFrames;

   private ImageView previewImage;
   private ImageView overlayImage;
   private ImageView borderImage;
   private ImageView scratchImage;
   private ImageView flipIcon, filterIcon, overlayIcon, scratchIcon, borderIcon;
   private LinearLayout filterButton, flipButton, overlayButton, scratchButton, borderButton;

   private LinearLayout bottomPanel;
   /**
    * Progress on each seek bar sets the alpha of its layer image, with a progress of 100 mapping
    * to an alpha of 255.
    */
   private SeekBar borderSeekBar;
   private SeekBar scratchSeekBar;

   private TextView labelFlip, labelOverlay, labelScratch, labelBorder, labelFilter;

   private RecyclerView overlayList;
   private RecyclerView scratchList;
   private RecyclerView borderList;
   private RelativeLayout previewContainer;

   private LinearLayout bannerContainer;
   private ShimmerFrameLayout bannerShimmer;

   /**
    * Works out the height left for the preview by subtracting the toolbar, photo label and banner
    * heights from the display height. Example: a 2000 px display with a 150 px toolbar, a 100 px
    * label and a 150 px banner leaves 1600 px.
    */
   private void measureScreen() {
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      int toolbarHeight = Math.round(getResources().getDimension(DimenIds.toolbarHeight));
      int photoLabelHeight = Math.round(getResources().getDimension(DimenIds.photoLabelHeight));
      int totalReserved = toolbarHeight + photoLabelHeight + AdBannerManager.bannerHeight;
      availableHeight = metrics.heightPixels - totalReserved;
      screenWidth = metrics.widthPixels;
   }

   /**
    * Writes both sizes onto the container's existing layout params; the bottom panel is also asked
    * to lay out again so it follows the resized preview.
    */
   private void resizePreview(int width, int height) {
      previewContainer.getLayoutParams().height = height;
      previewContainer.getLayoutParams().width = width;
      previewContainer.requestLayout();
      bottomPanel.requestLayout();
   }

   // type 1 flips vertically, type 2 horizontally; any other type yields null
   public static Bitmap flipBitmap(Bitmap source, int type) {
      // Kept so a failing createBitmap hands back the unflipped source instead of throwing.
      Bitmap result = source;
      try {
         Matrix matrix = new Matrix();
         if (type == 1) {
            // A y scale of -1 mirrors top to bottom; type 2 below uses an x scale of -1 to mirror
            // left to right.
            matrix.preScale(1.0f, -1.0f);
         } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
         } else {
            return null;
         }
         // Builds a new bitmap from the whole source through the matrix, with filtering on; the
         // source bitmap itself is left unchanged.
         return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
      } catch (Exception e) {
         return result;
      }
   }

   /**
    * Moves the view from one parent width to the right (1.0) back to its own place (0.0) over 500
    * ms, speeding up as it goes.
    */
   private Animation slideInAnimation() {
      Animation animation = new TranslateAnimation(
              Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
              Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
      );
      animation.setDuration(500L);
      animation.setInterpolator(new AccelerateInterpolator());
      return animation;
   }

   private void loadBannerAd() {
      bannerShimmer.startShimmer();
      // The ad unit id is read from remoteConfig under this key. The shimmer is hidden only once a
      // banner has loaded, so it stays visible if none arrives.
      AdBannerManager.getInstance().loadBanner(this, bannerContainer, PhotoFrameApplication.remoteConfig.getString("com_skyphotoeditor_gardenphotoeditor_banner"), new AdBannerManager.BannerAdListener() {
         @Override
         public void onLoadFinished() {
            bannerShimmer.stopShimmer();
            bannerShimmer.setVisibility(View.GONE);
         }

         @Override
         public void onAdClicked() {
         }
      });
   }

   /**
    * Opens a hidden panel or closes a visible one; the animation is started first and the
    * visibility switches at once.
    */
   private void toggleSlide(View view) {
      if (view.getVisibility() == View.VISIBLE) {
         view.startAnimation(slideOutAnimation());
         view.setVisibility(View.GONE);
      } else {
         view.startAnimation(slideInAnimation());
         view.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Mirror of slideInAnimation: moves from its place (0.0) to one parent width right (1.0) over
    * 500 ms.
    */
   private Animation slideOutAnimation() {
      Animation animation = new TranslateAnimation(
              Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
              Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
      );
      animation.setDuration(500L);
      animation.setInterpolator(new AccelerateInterpolator());
      return animation;
   }

   /**
    * Acts only on a visible view, so it can be called for every panel on each tab change without
    * animating panels that are already closed.
    */
   private void hideSlide(View view) {
      if (view.getVisibility() == View.VISIBLE) {
         view.startAnimation(slideOutAnimation());
         view.setVisibility(View.GONE);
      }
   }

   /**
    * Passes the saved URI and a "No" gallery flag as extras; the receiving screen has to use the
    * same extra keys.
    */
   private void openSaveScreen() {
      Intent intent = new Intent(this, SaveActivity.class);
      intent.putExtra("filepath123", savedImageUri);
      intent.putExtra("isfrom_gallery", "No");
      intent.putExtra(ProgressDialogs.EXTRA_SHOW_RATE, true);
      startActivity(intent);
   }

   // Writes the bitmap through the MediaStore; the inserted row is removed again if writing fails
   private Uri saveBitmapToMediaStore(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, String displayName, String folderName) throws IOException {
      // Folder path relative to shared storage, for example folderName "Frames" gives
      // "DCIM/Frames".
      String relativeLocation = Environment.DIRECTORY_DCIM + "/" + folderName;
      File folder = new File(relativeLocation);
      if (folder.exists()) {
         new File(relativeLocation).mkdir();
      }

      // These keys are MediaStore columns for display name, MIME type and relative path, so the
      // row lands in the DCIM subfolder under the given name.
      ContentValues contentValues = new ContentValues();
      contentValues.put("_display_name", displayName);
      contentValues.put("mime_type", mimeType);
      contentValues.put("relative_path", relativeLocation);

      ContentResolver resolver = context.getContentResolver();
      Uri uri = null;
      OutputStream outputStream = null;
      try {
         // insert creates the media row and returns its content URI, and openOutputStream writes
         // the image bytes into that row.
         uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
         outputStream = resolver.openOutputStream(uri);
         // PNG is lossless, so the quality value of 100 has no effect on the output.
         bitmap.compress(format, 100, outputStream);
         return uri;
      } catch (IOException e) {
         if (uri != null) {
            resolver.delete(uri, null, null);
         }
         throw e;
      } finally {
         if (outputStream != null) {
            outputStream.close();
         }
      }
   }

   /**
    * Snapshots the whole preview container, base image plus every visible layer, and stores it as
    * a PNG in the named DCIM folder.
    */
   private void saveAndScan(String folderName) {
      // Turning the drawing cache off and on again discards the old cache, so getDrawingCache
      // renders the layers as they look now.
      previewContainer.setDrawingCacheEnabled(false);
      previewContainer.setDrawingCacheEnabled(true);
      Bitmap drawingCache = previewContainer.getDrawingCache();

      try {
         // A millisecond timestamp makes each file name distinct unless two saves fall in the same
         // millisecond.
         String fileName = "GardenPhoto" + System.currentTimeMillis() + ".png";
         // Android Q and later write through MediaStore; older versions write straight into the
         // public DCIM folder.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Context context = getApplicationContext();
            savedImageUri = saveBitmapToMediaStore(context, drawingCache, Bitmap.CompressFormat.PNG, "image/png", fileName, folderName);
         } else {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + folderName);
            directory.mkdirs();
            File imageFile = new File(directory, fileName);
            // Deletes a file of the same name first, so the new file starts empty.
            if (imageFile.exists()) {
               imageFile.delete();
            }
            if (!imageFile.exists()) {
               imageFile.createNewFile();
            }
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
               drawingCache.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            // A file URI here, a content URI on the MediaStore path; both go to the scan broadcast
            // and the save screen.
            savedImageUri = Uri.fromFile(imageFile);
         }

         // Asks the media scanner to index the new image so gallery apps can list it.
         Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
         scanIntent.setData(savedImageUri);
         sendBroadcast(scanIntent);
      } catch (Exception e) {
         e.printStackTrace();
         Toast.makeText(getApplicationContext(), getString(StringIds.errorMessage), Toast.LENGTH_SHORT).show();
         return;
      }
      // A save that threw stops above. The save screen is opened only from the interstitial's
      // onAdClosed callback.
      showInterstitialThenSave();
   }

   /**
    * Resets all five tab icons and labels to normal, then marks the one matching source. Null, or
    * a view not in the list, leaves every tab normal; note that the overlay, scratch and border
    * tabs are matched by their panels, not by their icons.
    */
   private void highlightTab(View source) {
      filterIcon.setImageResource(DrawableIds.icFilter);
      overlayIcon.setImageResource(DrawableIds.icOverlay);
      scratchIcon.setImageResource(DrawableIds.icScratch);
      borderIcon.setImageResource(DrawableIds.icBorder);
      flipIcon.setImageResource(DrawableIds.icFlip);

      labelFlip.setTextColor(getResources().getColor(ColorIds.textNormal));
      labelOverlay.setTextColor(getResources().getColor(ColorIds.textNormal));
      labelScratch.setTextColor(getResources().getColor(ColorIds.textNormal));
      labelBorder.setTextColor(getResources().getColor(ColorIds.textNormal));
      labelFilter.setTextColor(getResources().getColor(ColorIds.textNormal));

      if (source == null) return;

      if (source == flipIcon) {
         flipIcon.setImageResource(DrawableIds.icFlipSelected);
         labelFlip.setTextColor(getResources().getColor(ColorIds.textSelected));
         return;
      }

      if (source == filterIcon) {
         filterIcon.setImageResource(DrawableIds.icFilterSelected);
         labelFilter.setTextColor(getResources().getColor(ColorIds.textSelected));
         return;
      }

      if (source == overlayPanel) {
         overlayIcon.setImageResource(DrawableIds.icOverlaySelected);
         labelOverlay.setTextColor(getResources().getColor(ColorIds.textSelected));
         return;
      }

      if (source == scratchPanel) {
         scratchIcon.setImageResource(DrawableIds.icScratchSelected);
         labelScratch.setTextColor(getResources().getColor(ColorIds.textSelected));
         return;
      }

      if (source == borderList) {
         borderIcon.setImageResource(DrawableIds.icBorderSelected);
         labelBorder.setTextColor(getResources().getColor(ColorIds.textSelected));
      }
   }

   /**
    * A null bitmap is ignored. Otherwise the bitmap is scaled to fit screenWidth by
    * availableHeight, the container takes the scaled size, and the scaled copy becomes
    * currentBitmap.
    */
   private void showPreview(Bitmap original) {
      if (original != null) {
         Bitmap scaled = ProgressDialogs.scaleBitmap(original, screenWidth, availableHeight);
         resizePreview(scaled.getWidth(), scaled.getHeight());
         previewImage.setImageBitmap(scaled);
         previewImage.setImageBitmap(original);
         currentBitmap = scaled;
      }
   }

   /**
    * Each bind builds a new adapter over the current list, replacing whatever the strip showed
    * before.
    */
   private void bindBorderAdapter() {
      FrameAdapter adapter = new FrameAdapter(borderFrames);
      borderList.setAdapter(adapter);
   }

   private void bindOverlayAdapter() {
      FrameAdapter adapter = new FrameAdapter(overlayFrames);
      overlayList.setAdapter(adapter);
   }

   private void bindScratchAdapter() {
      FrameAdapter adapter = new FrameAdapter(scratchFrames);
      scratchList.setAdapter(adapter);
   }

   /**
    * Reads the border node once, ordered by key, and maps each child onto a ModelFrame in that key
    * order. onCancelled does nothing, so a failed read leaves borderFrames null and the strip
    * without an adapter.
    */
   public void loadBorderFrames() {
      FirebaseDatabase.getInstance().getReference().child(ProgressDialogs.BORDERS_PATH).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
         @Override
         public void onCancelled(DatabaseError databaseError) {
         }

         @Override
         public void onDataChange(DataSnapshot snapshot) {
            borderFrames = new ArrayList();
            List<ModelFrame> items = new ArrayList();
            for (DataSnapshot child : snapshot.getChildren()) {
               // getValue fills a ModelFrame from the child's fields.
               items.add(child.getValue(ModelFrame.class));
            }
            // A list is shown only when it has entries. The adapter is still rebound either way,
            // so every data change replaces the previous strip.
            if (items.size() >= 1) {
               borderFrames.addAll(items);
            }
            bindBorderAdapter();
         }
      });
   }

   /**
    * Same single read and rebind as loadBorderFrames, for the overlay node and overlayList.
    */
   public void loadOverlayFrames() {
      FirebaseDatabase.getInstance().getReference().child(ProgressDialogs.OVERLAYS_PATH).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
         @Override
         public void onCancelled(DatabaseError databaseError) {
         }

         @Override
         public void onDataChange(DataSnapshot snapshot) {
            overlayFrames = new ArrayList();
            List<ModelFrame> items = new ArrayList();
            for (DataSnapshot child : snapshot.getChildren()) {
               items.add(child.getValue(ModelFrame.class));
            }
            if (items.size() >= 1) {
               overlayFrames.addAll(items);
            }
            bindOverlayAdapter();
         }
      });
   }

   /**
    * Same single read and rebind as loadBorderFrames, for the scratch node and scratchList.
    */
   public void loadScratchFrames() {
      FirebaseDatabase.getInstance().getReference().child(ProgressDialogs.SCRATCHES_PATH).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
         @Override
         public void onCancelled(DatabaseError databaseError) {
         }

         @Override
         public void onDataChange(DataSnapshot snapshot) {
            scratchFrames = new ArrayList();
            List<ModelFrame> items = new ArrayList();
            for (DataSnapshot child : snapshot.getChildren()) {
               items.add(child.getValue(ModelFrame.class));
            }
            if (items.size() >= 1) {
               scratchFrames.addAll(items);
            }
            bindScratchAdapter();
         }
      });
   }

   /**
    * Shows a type 3 progress dialog while the ad loads and dismisses it on load, failure or close.
    * Only onAdClosed goes on to the save screen; the file is already written by then.
    */
   public void showInterstitialThenSave() {
      InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.InterstitialAdListener() {
         @Override
         public void onAdFailed() {
            ProgressDialogs.dismiss();
         }

         @Override
         public void onAdLoading() {
            ProgressDialogs.show(EditFrameActivity.this, 3);
         }

         @Override
         public void onAdLoaded(InterstitialAd interstitialAd) {
            ProgressDialogs.dismiss();
         }

         @Override
         public void onAdClosed() {
            ProgressDialogs.dismiss();
            // Sets the app-wide interstitialShown flag before leaving for the save screen.
            PhotoFrameApplication.interstitialShown = true;
            openSaveScreen();
         }
      }, true, true);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 50 must match the request code used in LoadFrameTask.openFilters. The edited result is
      // read back from the same "FrameFinal" slot that was written before the filters screen
      // opened.
      if (resultCode == RESULT_OK && data != null && requestCode == 50) {
         // The filters screen's result is taken from the cache instead of the intent, and the tabs
         // are reset afterwards.
         currentBitmap = PhotoFrameApplication.getInstance().getCachedBitmap("FrameFinal");
         previewImage.setImageBitmap(currentBitmap);
         highlightTab(null);
      }
   }

   /**
    * Every branch sets activeMode, closes the panels other than its own, and then highlights its
    * tab; flip and filter close all three panels and clear the mode.
    */
   @SuppressLint("NonConstantResourceId")
   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id == ViewIds.flipButton) {
         activeMode = "";
         hideSlide(scratchPanel);
         hideSlide(overlayPanel);
         hideSlide(borderList);
         highlightTab(flipIcon);

         // Needs both a drawable on the view and a base bitmap; otherwise the toast asks the user
         // to retry.
         if (previewImage != null && previewImage.getDrawable() != null && currentBitmap != null) {
            // Type 2 mirrors left to right, so a second tap restores the first orientation.
            currentBitmap = flipBitmap(currentBitmap, 2);
            previewImage.setImageBitmap(currentBitmap);
         } else {
            Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_LONG).show();
         }
      } else if (id == ViewIds.overlayButton) {
         activeMode = "overlay";
         // toggleSlide lets a second tap on the same tab close its panel.
         toggleSlide(overlayPanel);
         hideSlide(scratchPanel);
         hideSlide(borderList);
         highlightTab(overlayPanel);
      } else if (id == ViewIds.filterButton) {
         activeMode = "";
         hideSlide(scratchPanel);
         hideSlide(overlayPanel);
         hideSlide(borderList);
         // The current base image is cached under "FrameFinal" off the main thread before the
         // filters screen opens.
         new LoadFrameTask().execute(new Bitmap[]{currentBitmap});
         highlightTab(filterIcon);
      } else if (id == ViewIds.scratchButton) {
         activeMode = "scratches";
         toggleSlide(scratchPanel);
         hideSlide(overlayPanel);
         hideSlide(borderList);
         highlightTab(scratchPanel);
      } else if (id == ViewIds.borderButton) {
         activeMode = "border";
         toggleSlide(borderList);
         hideSlide(overlayPanel);
         hideSlide(scratchPanel);
         highlightTab(borderList);
      }
   }

   /**
    * Caches the given bitmap on a worker thread, then opens the filters screen from the main
    * thread.
    */
   private class LoadFrameTask extends AsyncTask<Bitmap, Void, Boolean> {
      @Override
      protected void onPreExecute() {
      }

      @Override
      protected Boolean doInBackground(Bitmap... bitmaps) {
         boolean success = false;
         try {
            // Uses the same "FrameFinal" key that onCreate and onActivityResult read from.
            PhotoFrameApplication.getInstance().cacheBitmap("FrameFinal", bitmaps[0]);
            success = true;
         } catch (Exception ignored) {
         }
         return success;
      }

      @Override
      protected void onPostExecute(Boolean success) {
         openFilters(success);
      }

      protected void openFilters(Boolean success) {
         Intent intent = new Intent(EditFrameActivity.this, Filters_Act.class);
         // Request code 50 is the one onActivityResult checks for.
         startActivityForResult(intent, 50);
         overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim);
      }
   }

   /**
    * Order matters here: the views are bound first, measureScreen runs before showPreview, and the
    * strips get their layout managers before the data reads can bind adapters.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(LayoutIds.activityEditFrame);

      Toolbar toolbar = findViewById(ViewIds.toolbar);
      setSupportActionBar(toolbar);

      ActionBar actionBar = getSupportActionBar();
      // setSupportActionBar above gives the activity an action bar, so this check holds.
      Objects.requireNonNull(actionBar);
      actionBar.setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle("Edit Frame");

      previewImage = findViewById(ViewIds.previewImage);
      borderImage = findViewById(ViewIds.borderImage);
      scratchImage = findViewById(ViewIds.scratchImage);
      filterButton = findViewById(ViewIds.filterButton);
      flipButton = findViewById(ViewIds.flipButton);
      overlayButton = findViewById(ViewIds.overlayButton);
      scratchButton = findViewById(ViewIds.scratchButton);

      overlayPanel = findViewById(ViewIds.overlayPanel);
      borderSeekBar = findViewById(ViewIds.borderSeekBar);
      overlayList = findViewById(ViewIds.overlayList);
      borderList = findViewById(ViewIds.borderList);

      scratchPanel = findViewById(ViewIds.scratchPanel);
      scratchSeekBar = findViewById(ViewIds.scratchSeekBar);
      overlayImage = findViewById(ViewIds.overlayImage);
      borderButton = findViewById(ViewIds.borderButton);
      bottomPanel = findViewById(ViewIds.bottomPanel);

      flipIcon = findViewById(ViewIds.flipIcon);
      filterIcon = findViewById(ViewIds.filterIcon);
      overlayIcon = findViewById(ViewIds.overlayIcon);
      scratchIcon = findViewById(ViewIds.scratchIcon);
      borderIcon = findViewById(ViewIds.borderIcon);

      labelFlip = findViewById(ViewIds.labelFlip);
      labelOverlay = findViewById(ViewIds.labelOverlay);
      labelScratch = findViewById(ViewIds.labelScratch);
      labelBorder = findViewById(ViewIds.labelBorder);
      labelFilter = findViewById(ViewIds.labelFilter);

      bannerContainer = findViewById(ViewIds.bannerContainer);
      bannerShimmer = findViewById(ViewIds.shimmerLayout);
      loadBannerAd();

      scratchList = findViewById(ViewIds.scratchList);
      previewContainer = findViewById(ViewIds.previewContainer);

      // All three strips scroll horizontally and share one spacing decoration size taken from a
      // dimension resource.
      LinearLayoutManager overlayLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
      overlayList.setLayoutManager(overlayLayout);
      int spacing = getResources().getDimensionPixelSize(DimenIds.itemSpacing);
      overlayList.addItemDecoration(new SpacingDecoration(spacing));

      LinearLayoutManager scratchLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
      scratchList.setLayoutManager(scratchLayout);
      scratchList.addItemDecoration(new SpacingDecoration(spacing));

      LinearLayoutManager borderLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
      borderList.setLayoutManager(borderLayout);
      borderList.addItemDecoration(new SpacingDecoration(spacing));

      measureScreen();

      // The bitmap handed over through the "FrameFinal" cache slot becomes the starting base
      // image.
      showPreview(PhotoFrameApplication.getInstance().getCachedBitmap("FrameFinal"));

      borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress to alpha: 30 gives 76 (76.5 truncated) and 100 gives 255.
            borderImage.setImageAlpha((int) (progress * 2.55));
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
         }
      });

      scratchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            scratchImage.setImageAlpha((int) (progress * 2.55));
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
         }
      });

      // The three reads run independently, and each strip gets its adapter whenever its own data
      // arrives, in no fixed order.
      loadBorderFrames();
      loadScratchFrames();
      loadOverlayFrames();

      filterButton.setOnClickListener(this);
      flipButton.setOnClickListener(this);
      borderButton.setOnClickListener(this);
      overlayButton.setOnClickListener(this);
      scratchButton.setOnClickListener(this);

      // Closes the first open panel it finds, checking overlay, then scratch, then border; the
      // activity finishes only when none is open. Tab highlighting is cleared in every case.
      backCallback = new OnBackPressedCallback(true) {
         @Override
         public void handleOnBackPressed() {
            highlightTab(null);
            if (overlayPanel.getVisibility() == View.VISIBLE) {
               hideSlide(overlayPanel);
            } else if (scratchPanel.getVisibility() == View.VISIBLE) {
               hideSlide(scratchPanel);
            } else if (borderList.getVisibility() == View.VISIBLE) {
               hideSlide(borderList);
            } else {
               finish();
            }
         }
      };
      getOnBackPressedDispatcher().addCallback(this, backCallback);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(ColorIds.editFrameMenu, menu);
      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Save clears the highlight and closes the scratch and overlay panels before the snapshot is
    * taken. Home goes through the back dispatcher, so it follows the same panel-closing rules as
    * the back key.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      if (id == ViewIds.actionSave) {
         highlightTab(null);
         hideSlide(scratchPanel);
         hideSlide(overlayPanel);
         saveAndScan(ProgressDialogs.folderName);
      } else if (id == android.R.id.home) {
         getOnBackPressedDispatcher().onBackPressed();
      }
      return true;
   }

   /**
    * Shows frame thumbnails in a strip and, on a tap, applies the full image to the layer that
    * activeMode selects.
    */
   public class FrameAdapter extends RecyclerView.Adapter {
      ArrayList frames;

      public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         ImageView thumbnail;
         ProgressBar progressBar;

         /**
          * Only the thumbnail listens for clicks; the progress bar stays until its Glide load
          * ends.
          */
         FrameViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            thumbnail = itemView.findViewById(ViewIds.thumbnail);
            thumbnail.setOnClickListener(this);
         }

         @Override
         public void onClick(View view) {
            if (view.getId() == ViewIds.thumbnail) {
               // A type 1 progress dialog is shown first; the "0" branches dismiss it at once, and
               // the Glide callbacks dismiss it for real loads.
               ProgressDialogs.show(EditFrameActivity.this, 1);
               // getAbsoluteAdapterPosition gives the item's place in frames, which is the list
               // this adapter was built with.
               selectedFrameUrl = ((ModelFrame) frames.get(getAbsoluteAdapterPosition())).getUrl();

               switch (activeMode) {
                  case "overlay":
                     // An entry with Fid "0" clears the layer: the image view is hidden and the
                     // seek bar returns to 0.
                     if (((ModelFrame) frames.get(getAbsoluteAdapterPosition())).getFid().equals("0")) {
                        ProgressDialogs.dismiss();
                        borderImage.setVisibility(View.GONE);
                        borderSeekBar.setProgress(0);
                     } else {
                        borderImage.setVisibility(View.VISIBLE);
                        // In "overlay" mode the image goes into borderImage, and borderSeekBar
                        // controls its alpha.
                        Glide.with(EditFrameActivity.this)
                                .load(selectedFrameUrl)
                                .apply(new RequestOptions()).listener(
                                        new RequestListener<Drawable>() {
                                           @Override
                                           public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                              // Returning false lets Glide go on and put the
                                              // drawable into the target view. Progress is
                                              // dismissed here and when the load fails.
                                              ProgressDialogs.dismiss();
                                              return false;
                                           }

                                           @Override
                                           public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                              ProgressDialogs.dismiss();
                                              return false;
                                           }
                                        }
                                ).into(borderImage);
                        // Sets a default alpha: progress 30 reaches onProgressChanged and becomes
                        // an alpha of 76.
                        borderSeekBar.setProgress(30);
                     }
                     break;
                  // In "border" mode the image goes into overlayImage; no seek bar is touched, so
                  // its alpha stays as it was.
                  case "border":
                     if (((ModelFrame) frames.get(getAbsoluteAdapterPosition())).getFid().equals("0")) {
                        ProgressDialogs.dismiss();
                        overlayImage.setVisibility(View.GONE);
                     } else {
                        overlayImage.setVisibility(View.VISIBLE);
                        Glide.with(EditFrameActivity.this)
                                .load(selectedFrameUrl)
                                .apply(new RequestOptions()).listener(
                                        new RequestListener<Drawable>() {
                                           @Override
                                           public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                              ProgressDialogs.dismiss();
                                              return false;
                                           }

                                           @Override
                                           public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                              ProgressDialogs.dismiss();
                                              return false;
                                           }
                                        }
                                ).into(overlayImage);
                     }
                     break;
                  // "scratches" mode loads into scratchImage and resets or defaults scratchSeekBar
                  // the same way overlay mode does.
                  case "scratches":
                     if (((ModelFrame) frames.get(getAbsoluteAdapterPosition())).getFid().equals("0")) {
                        ProgressDialogs.dismiss();
                        scratchImage.setVisibility(View.GONE);
                        scratchSeekBar.setProgress(0);
                     } else {
                        scratchImage.setVisibility(View.VISIBLE);
                        Glide.with(EditFrameActivity.this)
                                .load(selectedFrameUrl)
                                .apply(new RequestOptions()).listener(
                                        new RequestListener<Drawable>() {
                                           @Override
                                           public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                              ProgressDialogs.dismiss();
                                              return false;
                                           }

                                           @Override
                                           public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                              ProgressDialogs.dismiss();
                                              return false;
                                           }
                                        }
                                ).into(scratchImage);
                        // Progress 30 gives scratchImage an alpha of 76 through the seek bar
                        // listener.
                        scratchSeekBar.setProgress(30);
                     }
                     break;
               }
            }
         }
      }

      FrameAdapter(ArrayList data) {
         frames = data;
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // The parent supplies layout params, but the view is not attached here; the RecyclerView
         // attaches it itself.
         View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemFrame, parent, false);
         return new FrameViewHolder(view);
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         FrameViewHolder viewHolder = (FrameViewHolder) holder;
         ModelFrame frame = (ModelFrame) frames.get(position);
         // Loads the thumbnail URL center-cropped; the progress bar is hidden on success or
         // failure, and returning false lets Glide set the image or its error state.
         Glide.with(EditFrameActivity.this)
                 .load(frame.getFthumburl())
                 .apply(new RequestOptions().centerCrop()).listener(
                         new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                               viewHolder.progressBar.setVisibility(View.GONE);
                               return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                               viewHolder.progressBar.setVisibility(View.GONE);
                               return false;
                            }
                         }
                 ).into(viewHolder.thumbnail);
      }

      @Override
      public int getItemCount() {
         // Adapters are only built after their list has been created in onDataChange, so frames is
         // not null here.
         return frames.size();
      }
   }

   /**
    * No extra work on pause or resume; the ad and data loads are started only in onCreate.
    */
   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }
}
