/*
 * Runs the photo-frame editing screen. A photo is loaded into a preview that sits on a canvas
 * behind a frame image, and bottom tools act on it: frames, gallery, adjust, filters, text,
 * stickers and flip. The photo is held three ways: sourceBitmap as loaded, workingBitmap as the
 * input every filter renders from, and originalBitmap kept for the Original button. Filters only
 * replace what the preview shows, but flip bakes the shown image back into workingBitmap. The
 * frame list comes from a preference cache or a one-shot Firebase read. Saving deselects the
 * stickers and text, draws the canvas into a bitmap and caches it on a background task before
 * EditFrameActivity opens.
 */
package com.sky.photoframe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sky.photoframe.customgallery.CropActivity;
import com.sky.photoframe.customgallery.MyGalleryActivity;

import ads.AdBannerManager;
import filter.FilterRenderer;
import sticker.StickerView;
import text.TextSticker;
import utils.ImageTouchListener;
import utils.ProgressDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Tool taps all arrive in onClick. Each branch hides the other panels, highlights its own tool,
 * then toggles its panel or opens a screen. The back callback built in onCreate closes one open
 * panel per press before it lets the activity finish.
 */
@SuppressWarnings("unchecked")
public class MainActivity extends EdgeToEdgeActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity; the back handler clears it, and so does onDestroy when
     * it is this activity's. At most one text sticker is current at a time.
     */
    public static TextSticker currentTextView;
    /**
     * Horizontal list of frame thumbnails. It starts hidden and is toggled by the frames tool.
     */
    private RecyclerView frameRecycler;
    /**
     * Photo URI as a string. It is set from the launching intent and replaced by a crop result,
     * and loadImage reads it.
     */
    private String imageUri;
    FrameAdapter frameAdapter;
    /**
     * Raw list of ModelFrame items from the preference cache or Firebase. It is replaced as a
     * whole, then handed to a new FrameAdapter.
     */
    private ArrayList frameList;
    private ImageView filtersIcon, stickersIcon, brightnessIcon, backgroundImage, flipIcon;
    private ImageView framesIcon, galleryIcon, textIcon;
    /**
     * Together with textColor, textContent and textTypeface, this holds a snapshot of the current
     * text sticker. restoreTextEdit fills it, and the getters below expose it.
     */
    int backTextColor;
    private TextView filtersLabel, stickersLabel, brightnessLabel, textLabel;
    private TextView framesLabel, galleryLabel, flipLabel;
    private LinearLayout filtersTool, stickersTool, adjustTool, textTool, flipTool;
    private LinearLayout framesTool, galleryTool;
    /**
     * Holds the brightness and contrast seek bars. It is also the key that highlightTool matches
     * for the adjust tool.
     */
    private RelativeLayout brightnessPanel;
    private HorizontalScrollView filtersPanel;
    private LinearLayout stickersPanel;
    private RelativeLayout canvasLayout;
    private SeekBar brightnessSeek, contrastSeek;
    public OnBackPressedCallback backPressCallback;
    /**
     * The sticker in edit mode. It stays null until the first sticker is added, and
     * deselectSticker keeps the reference.
     */
    public StickerView activeSticker;
    /**
     * Stacking order of stickers, with the last entry counted as the front.
     */
    private ArrayList stickerList;
    /**
     * Last values of the two seek bars. They are put back onto the bars when the adjust panel
     * opens and in resetAdjustments.
     */
    int brightnessProgress, contrastProgress;
    /**
     * Checked in onActivityResult to pick out the gallery's result.
     */
    private static final int GALLERY_REQUEST_CODE = 23;
    Typeface textTypeface;
    /**
     * Registered in onCreate, and its result goes to onCropResult.
     */
    private ActivityResultLauncher<Intent> cropLauncher;
     int textColor;
     String textContent;
    /**
     * Placeholder animation that runs while the banner loads.
     */
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout adContainer;
    /**
     * Full-size URL of the frame last tapped in FrameAdapter.
     */
    private String frameUrl;
    /**
     * workingBitmap and originalBitmap are set to the same object by loadImage. Flip later points
     * workingBitmap elsewhere, while originalBitmap keeps the loaded result.
     */
    private Bitmap sourceBitmap, originalBitmap, workingBitmap;
    /**
     * Package-private because FrameImageListener hides and shows it around each frame load.
     */
    ImageView previewImage;
    /**
     * The sticker is passed to its own deselect method. Without a current text sticker this does
     * nothing.
     */
    private void hideTextEditor() {
        if (currentTextView != null) {
            currentTextView.deselect(currentTextView);
        }
    }
    /**
     * Only the view changes and workingBitmap is untouched, so each filter is rendered afresh from
     * workingBitmap instead of stacking on the previous one.
     */
    private void showPreview(Bitmap b) {
        previewImage.setImageBitmap(b);
    }
    private void saveFrame() {
        // Deselecting first keeps sticker and text edit handles out of the rendered picture.
        deselectSticker();
        hideTextEditor();
        // The drawing cache gives the canvas's rendered pixel size. resizeCanvas then writes that
        // size into the layout params that createBitmap reads below.
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap drawingCache = canvasLayout.getDrawingCache();
        resizeCanvas(drawingCache.getWidth(), drawingCache.getHeight());
        System.gc();
        try {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1080 canvas needs 1080 * 1080 * 4 =
            // 4,665,600 bytes.
            Bitmap bitmapMain = Bitmap.createBitmap(canvasLayout.getLayoutParams().width, canvasLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapMain);
            // The canvas is laid out at its current bounds before it is drawn into the new bitmap.
            canvasLayout.layout(canvasLayout.getLeft(), canvasLayout.getTop(), canvasLayout.getRight(), canvasLayout.getBottom());
            canvasLayout.draw(canvas);
            // Writing the cache happens off the main thread, and the flow continues in
            // SaveFrameTask.
            new SaveFrameTask().execute(new Bitmap[]{bitmapMain});
        } catch (Exception e) {
            // An exception here is only printed and no task starts, so the screen stays as it was.
            e.printStackTrace();
        }
    }
    /**
     * Resets all seven tool icons and labels to their normal look, then marks the one tool that
     * view matches. A null view only resets them. The adjust tool is matched through
     * brightnessPanel, not adjustTool.
     */
    private void highlightTool(View view) {
        brightnessIcon.setImageResource(DrawableIds.icBrightness);
        filtersIcon.setImageResource(DrawableIds.icFilters);
        stickersIcon.setImageResource(DrawableIds.icStickers);
        framesIcon.setImageResource(DrawableIds.icFrames);
        galleryIcon.setImageResource(DrawableIds.icGallery);
        flipIcon.setImageResource(DrawableIds.icFlip);
        textIcon.setImageResource(DrawableIds.icText);
        framesLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
        galleryLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
        flipLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
        brightnessLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
        stickersLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
        textLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
        filtersLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
        // The early returns and the else chain mean that at most one tool ends up marked.
        if (view != null) {
            if (view == flipTool) {
                flipIcon.setImageResource(DrawableIds.icFlipSelected);
                flipLabel.setTextColor(getResources().getColor(ColorIds.toolSelected));
                return;
            }
            if (view == brightnessPanel) {
                brightnessIcon.setImageResource(DrawableIds.icBrightnessSelected);
                brightnessLabel.setTextColor(getResources().getColor(ColorIds.toolSelected));
                return;
            }
            if (view == filtersTool) {
                filtersIcon.setImageResource(DrawableIds.icFiltersSelected);
                filtersLabel.setTextColor(getResources().getColor(ColorIds.toolSelected));
            } else if (view == stickersTool) {
                stickersIcon.setImageResource(DrawableIds.icStickersSelected);
                stickersLabel.setTextColor(getResources().getColor(ColorIds.toolSelected));
            } else {
                if (view == framesTool) {
                    framesIcon.setImageResource(DrawableIds.icFramesSelected);
                    framesLabel.setTextColor(getResources().getColor(ColorIds.toolSelected));
                    return;
                }
                if (view == galleryTool) {
                    galleryIcon.setImageResource(DrawableIds.icGallerySelected);
                    galleryLabel.setTextColor(getResources().getColor(ColorIds.toolSelected));
                } else if (view == textTool) {
                    textIcon.setImageResource(DrawableIds.icTextSelected);
                    textLabel.setTextColor(getResources().getColor(ColorIds.toolSelected));
                }
            }
        }
    }

    /**
     * The previous sticker leaves edit mode before the new one enters it. newSticker must not be
     * null, since it is dereferenced right away.
     */
    private void setActiveSticker(StickerView newSticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        this.activeSticker = newSticker;
        activeSticker.setInEdit(true);
    }
    /**
     * A new adapter is built whenever frameList is replaced, and it wraps the same list object.
     */
    private void setupFrameAdapter() {
        frameAdapter = new FrameAdapter(frameList);
        frameRecycler.setAdapter(frameAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Save closes every tool panel before the canvas is rendered.
        if (itemId == ViewIds.actionSave) {
            hidePanel(frameRecycler);
            hidePanel(brightnessPanel);
            hidePanel(stickersPanel);
            hidePanel(filtersPanel);
            saveFrame();
            return true;
        } else if (itemId == android.R.id.home) {
            // The Up button goes through the back dispatcher, so it runs the same step-by-step
            // back logic as the system back.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        // Unknown menu items are also reported as handled.
        return true;
    }
    /**
     * Centres the canvas in its parent at this size. The size is also recorded in the application
     * object.
     */
    private void resizeCanvas(int width, int height) {
        // The cast needs the canvas to sit in a RelativeLayout. CENTER_IN_PARENT keeps it centred
        // at the new size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.width = width;
        params.height = height;
        PhotoFrameApplication.getInstance().setScreenSize(width, height);
        canvasLayout.setLayoutParams(params);
        // The new size only takes effect on the next layout pass.
        canvasLayout.requestLayout();
    }
    private void openCropper(String imageUri) {
        // The isEdit flag tells CropActivity it was opened from this editor. Its result comes back
        // through cropLauncher.
        Intent intent = new Intent(getApplicationContext(), CropActivity.class);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("isEdit", true);
        cropLauncher.launch(intent);
    }
    /**
     * A null bitmap means the sticker is drawn from drawableId instead. Each sticker fills the
     * canvas and becomes the active one.
     */
    private void addStickerView(int drawableId, Bitmap bitmap) {
        StickerView sticker = new StickerView(this);
        if (bitmap == null) {
            sticker.setImageResource(drawableId);
        } else {
            sticker.setBitmap(bitmap);
        }
        // The listener keeps stickerList in step with the sticker views and with which sticker is
        // active.
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onRemove() {
                MainActivity.this.stickerList.remove(sticker);
                // The sticker is dropped from both the list and the canvas, so later stacking and
                // selection no longer see it.
                MainActivity.this.canvasLayout.removeView(sticker);
            }

            @Override
            public void onMoveToFront(StickerView stickerView) {
                // Moves the sticker to the end of the list. For [A, B, C], bringing B forward
                // removes index 1, which gives [A, C], and appending gives [A, C, B]. A sticker
                // that is already last causes no change. Only the list order is changed here.
                int indexOf = MainActivity.this.stickerList.indexOf(stickerView);
                if (indexOf == MainActivity.this.stickerList.size() - 1) {
                    return;
                }
                MainActivity.this.stickerList.add(MainActivity.this.stickerList.remove(indexOf));
            }

            @Override
            public void onSelect(StickerView stickerView) {
                // activeSticker is not null here, because adding any sticker makes it the active
                // one.
                MainActivity.this.activeSticker.setInEdit(false);
                MainActivity.this.activeSticker = stickerView;
                stickerView.setInEdit(true);
            }
        });
        // MATCH_PARENT makes the sticker view cover the whole canvas.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(sticker, layoutParams);
        // A new sticker is appended, so it is last in the list and counted as the front.
        stickerList.add(sticker);
        setActiveSticker(sticker);
    }

    /**
     * Builds a bitmap of the same size through an identity matrix, since a scale of 1, 1 changes
     * nothing. Filtering is turned on.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * Mode 1 negates y, which flips the bitmap vertically. Mode 2 negates x, which mirrors it: in
     * a 100-pixel-wide bitmap, column 0 ends up at column 99. Any other mode returns null.
     * createBitmap shifts the mirrored result back into place, so the output has the source's
     * size.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int mode) {
        Matrix matrix = new Matrix();
        if (mode == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else {
            if (mode != 2) {
                return null;
            }
            matrix.preScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    private int getDrawableId(String drawableName) {
        // The name is resolved as "package:drawable/name". getIdentifier returns 0 when no such
        // drawable exists.
        String resourceName = getPackageName() + ":drawable/" + drawableName;
        return getResources().getIdentifier(resourceName, null, null);
    }
    private Animation createSlideInAnimation() {
        // The panel slides in from one parent width to the right (1.0) to its own place (0.0) over
        // 500 ms, speeding up as it goes.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
    /**
     * A touch that reaches the canvas ends sticker editing. Returning false leaves the event
     * unconsumed.
     */
    private boolean onCanvasTouch(View v, MotionEvent event) {
        deselectSticker();
        return false;
    }
    private void onCropResult(ActivityResult result) {
        // Only an OK result carrying croppedImageUri replaces the photo. A cancel or a missing
        // extra keeps the current image.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            String resultUri = result.getData().getStringExtra("croppedImageUri");
            if (resultUri != null) {
                imageUri = resultUri;
                loadImage();
            }
        }
    }
    private void loadBannerAd() {
        // The shimmer runs until the banner reports it has finished loading, then it is removed.
        // The ad unit id comes from remote config.
        shimmerLayout.startShimmer();
        AdBannerManager.getInstance().loadBanner(this, adContainer, PhotoFrameApplication.remoteConfig.getString("com_skyphotoeditor_gardenphotoeditor_banner"), new AdBannerManager.BannerAdListener() {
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
     * Fetches from Firebase when ProgressDialogs.isExpired reports the stored fetch date as
     * expired, or when nothing is cached. Otherwise it reuses the cached list. onCreate calls this
     * only while a network is connected.
     */
    private void loadTemplates() {
        if (ProgressDialogs.isExpired(getApplicationContext(), PreferenceStore.getString(getApplicationContext(), "TEMPLATECATEGORYDATAPORTDATE1"))) {
            loadFramesFromFirebase();
        } else if (PreferenceStore.getObject(getApplicationContext(), "CATEGORYTEMPLATE1") == null) {
            loadFramesFromFirebase();
        } else {
            frameList = (ArrayList) PreferenceStore.getObject(getApplicationContext(), "CATEGORYTEMPLATE1");
            setupFrameAdapter();
        }
    }
    private void openEditFrame() {
        // Tool highlights are cleared before leaving for EditFrameActivity.
        highlightTool(null);
        startActivity(new Intent(this, EditFrameActivity.class));
    }
    public void restoreTextEdit() {
        if (currentTextView != null) {
            // The current sticker's color, background, font and text are copied into fields before
            // the editor opens in edit mode, so the editor can read them through the getters.
            storeTextState(currentTextView.getTextColor(), currentTextView.getBackTextColor(), currentTextView.getTypeFace(), currentTextView.getText());
            openTextFragment(true);
        }
    }
    public void applyTextEdit(int textColor, int textBG, Typeface textFont, String textContent) {
        if (currentTextView != null) {
            currentTextView.setTextColor(textColor);
            // A null font keeps the sticker's font, while the background is applied every time.
            // The text is replaced only when textColor is non-zero, so a color of 0 keeps the old
            // text.
            if (textFont != null) {
                currentTextView.setTypefaceN(textFont);
            }
            currentTextView.setBackTextColor(textBG);
            if (textColor != 0) {
                currentTextView.setText(textContent);
            }
        }
    }
    /**
     * A zero size or background, or a null font, keeps the sticker's defaults. Color 0 falls back
     * to opaque white. The previous text sticker is deselected before the new one
     * becomes current.
     */
    public void addTextView(int textSize, int textColor, int textBG, Typeface textFont, String text) {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText(text);
        if (textFont != null) {
            textSticker.setTypefaceN(textFont);
        }
        if (textBG != 0) {
            textSticker.setBackTextColor(textBG);
        }
        if (textSize != 0) {
            textSticker.setTextSize(textSize);
        }
        if (textColor != 0) {
            textSticker.setTextColor(textColor);
        } else {
            textSticker.setTextColor(Color.WHITE);
        }
        // Deselecting comes before the reassignment below, so it acts on the sticker that was
        // current until now.
        hideTextEditor();
        // The sticker handles its own touches.
        textSticker.setOnTouchListener(textSticker);
        canvasLayout.addView(textSticker);
        currentTextView = textSticker;
    }
    private void storeTextState(int color, int back, Typeface typeface, String text) {
        textColor = color;
        textContent = text;
        textTypeface = typeface;
        backTextColor = back;
    }
    private void openGallery() {
        Intent galleryIntent = new Intent(this, MyGalleryActivity.class);
        // The selectionType extra is passed to MyGalleryActivity, and its result arrives in
        // onActivityResult under GALLERY_REQUEST_CODE.
        galleryIntent.putExtra("selectionType", 4);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }
    /**
     * A visible panel slides out and its icon returns to normal. This happens only for the
     * brightness, filters, stickers and frames icons. A hidden panel slides in without any icon
     * change, since onClick already highlighted the tool.
     */
    private void toggleToolPanel(View panel, View icon) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.startAnimation(createSlideOutAnimation());
            panel.setVisibility(View.GONE);
            if (icon == brightnessIcon) {
                brightnessIcon.setImageResource(DrawableIds.icBrightness);
                brightnessLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
                return;
            }
            if (icon == filtersIcon) {
                filtersIcon.setImageResource(DrawableIds.icFilters);
                filtersLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
                return;
            } else if (icon == stickersIcon) {
                stickersIcon.setImageResource(DrawableIds.icStickers);
                stickersLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
                return;
            } else {
                if (icon == framesIcon) {
                    framesIcon.setImageResource(DrawableIds.icFrames);
                    framesLabel.setTextColor(getResources().getColor(ColorIds.toolNormal));
                    return;
                }
                return;
            }
        }
        panel.startAnimation(createSlideInAnimation());
        panel.setVisibility(View.VISIBLE);
    }
    private void openTextFragment(boolean isEdit) {
        // The editor replaces whatever is in fragmentContainer and goes on the back stack. The
        // back handler later pops it through showFullscreenFragment.
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, TextEditFragment.newInstance(isEdit)).addToBackStack(TextEditFragment.class.getName()).commit();
    }
    private Animation createSlideOutAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
    private void hidePanel(View panel) {
        // A panel that is already hidden is left alone, so no slide-out animation plays for it.
        if (panel.getVisibility() == View.VISIBLE) {
            panel.startAnimation(createSlideOutAnimation());
            panel.setVisibility(View.GONE);
        }
    }
    private void reverseList(List<ModelFrame> list) {
        // The list is reversed in place.
        Collections.reverse(list);
    }

    public void loadImage() {
        try {
            // The request uses the application context rather than the activity, and submit(640,
            // 480) asks for a bitmap within those bounds. get() waits for the result, and any
            // exception from the load or the wait is caught and printed below.
            Glide.with(getApplicationContext()).asBitmap().load(imageUri).listener(new RequestListener() {
                private void applyBitmap(final Bitmap bitmap) {
                    // Both workingBitmap and originalBitmap are set to the bitmap built by
                    // copyBitmap. A null result leaves all three fields as they were, except that
                    // sourceBitmap becomes null.
                    sourceBitmap = bitmap;
                    if (sourceBitmap != null) {
                        workingBitmap = copyBitmap(sourceBitmap);
                        originalBitmap = workingBitmap;
                        previewImage.setImageBitmap(sourceBitmap);
                    }
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap bitmap = (Bitmap) resource;
                    // Fields and views are updated on the main thread.
                    runOnUiThread(() -> applyBitmap(bitmap));
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Called on Glide's thread, like onResourceReady: the toast is posted too.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show());
                    return false;
                }
            }).submit(640, 480).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showFullscreenFragment() {
        // Sets the window fullscreen, then pops the back stack, which removes the text editor when
        // it is on top.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportFragmentManager().popBackStack();
    }
    public void removeTextView() {
        // The sticker is removed from the canvas and the static reference is cleared, so no later
        // edit reaches it.
        if (currentTextView != null) {
            canvasLayout.removeView(currentTextView);
            currentTextView = null;
        }
    }

    public void deselectSticker() {
        // Edit mode ends but the reference is kept, so onSelect and setActiveSticker can still
        // switch it off later.
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
    }
    public int getBackTextColor() {
        return backTextColor;
    }
    public int getTextColor() {
        return textColor;
    }
    public String getTextContent() {
        return textContent;
    }
    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public void resetAdjustments() {
        deselectSticker();
        if (workingBitmap != null) {
            // The stored values go back onto the seek bars. A bar's listener runs only when this
            // changes its value.
            brightnessSeek.setProgress(brightnessProgress);
            contrastSeek.setProgress(contrastProgress);
        }
    }

    public void applyFilterWithIntensity(FilterFactory.FilterType filterType, float nValue) {
        // Each call renders from workingBitmap with the given value, so contrast changes replace
        // each other instead of adding up. Without a photo it shows a toast.
        if (workingBitmap != null) {
            FilterRenderer renderer = new FilterRenderer(this);
            renderer.setSource(workingBitmap);
            renderer.setFilter(FilterFactory.createFilterWithValue(this, filterType, nValue));
            showPreview(renderer.render());
            return;
        }
        Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
    }
    public void buttonClicked(View view) {
        if (workingBitmap != null) {
            // The progress dialog is shown for any id, including an unknown one, and it is
            // dismissed one second after it is posted. The filters themselves render on this
            // thread before then.
            ProgressDialogs.show(this, 1);
            ProgressDialogs.setMessage("Applying Effect");
            int viewId = view.getId();
            if (viewId == ViewIds.filterOriginal) {
                // Original shows the bitmap as it was loaded, which ignores flips applied since.
                showPreview(originalBitmap);
            } else if (viewId == ViewIds.filterAmatorka) {
                applyFilter(FilterFactory.FilterType.LOOKUP_AMATORKA);
            } else if (viewId == ViewIds.filterColorBalance) {
                applyFilter(FilterFactory.FilterType.COLOR_BALANCE);
            } else if (viewId == ViewIds.filterContrast) {
                applyFilter(FilterFactory.FilterType.CONTRAST);
            } else if (viewId == ViewIds.filterEmboss) {
                applyFilter(FilterFactory.FilterType.EMBOSS);
            } else if (viewId == ViewIds.filterExposure) {
                applyFilter(FilterFactory.FilterType.EXPOSURE);
            } else if (viewId == ViewIds.filterFalseColor) {
                applyFilter(FilterFactory.FilterType.FALSE_COLOR);
            } else if (viewId == ViewIds.filterGamma) {
                applyFilter(FilterFactory.FilterType.GAMMA);
            } else if (viewId == ViewIds.filterHaze) {
                applyFilter(FilterFactory.FilterType.HAZE);
            } else if (viewId == ViewIds.filterLevels) {
                applyFilter(FilterFactory.FilterType.LEVELS_FILTER_MIN);
            } else if (viewId == ViewIds.filterHue) {
                applyFilter(FilterFactory.FilterType.HUE);
            } else if (viewId == ViewIds.filterKuwahara) {
                applyFilter(FilterFactory.FilterType.KUWAHARA);
            } else if (viewId == ViewIds.filterMonochrome) {
                applyFilter(FilterFactory.FilterType.MONOCHROME);
            } else if (viewId == ViewIds.filterPosterize) {
                applyFilter(FilterFactory.FilterType.POSTERIZE);
            } else if (viewId == ViewIds.filterSaturation) {
                applyFilter(FilterFactory.FilterType.SATURATION);
            } else if (viewId == ViewIds.filterSepia) {
                applyFilter(FilterFactory.FilterType.SEPIA);
            } else if (viewId == ViewIds.filterSharpen) {
                applyFilter(FilterFactory.FilterType.SHARPEN);
            } else if (viewId == ViewIds.filterToneCurve) {
                applyFilter(FilterFactory.FilterType.TONE_CURVE);
            } else if (viewId == ViewIds.filterVignette) {
                applyFilter(FilterFactory.FilterType.VIGNETTE);
            }
            new Handler().postDelayed(ProgressDialogs::dismiss, 1000L);
        } else {
            Toast.makeText(getApplicationContext(), "Set image first", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The children are stored in reverse snapshot order. A snapshot with no children leaves the
     * list empty, so nothing is cached or shown. Cancellation is ignored.
     */
    public void loadFramesFromFirebase() {
        // A single read of the frames node, ordered by key. Later changes on the server do not
        // call back.
        FirebaseDatabase.getInstance().getReference().child(ProgressDialogs.FRAMES_PATH).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                frameList = new ArrayList();
                List<ModelFrame> reversedList = new ArrayList();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Each child is mapped onto ModelFrame.
                    reversedList.add(child.getValue(ModelFrame.class));
                }
                if (reversedList.size() >= 1) {
                    // Children arrive in key order and are reversed, so keys a, b, c end up as c,
                    // b, a, with the last key first.
                    reverseList(reversedList);
                    frameList.addAll(reversedList);
                }
                if (frameList.size() >= 1) {
                    // The list and today's date are cached together. loadTemplates compares that
                    // date with isExpired to decide whether to fetch again.
                    PreferenceStore.putObject(getApplicationContext(), "CATEGORYTEMPLATE1", frameList);
                    PreferenceStore.putString(getApplicationContext(), "TEMPLATECATEGORYDATAPORTDATE1", ProgressDialogs.getCurrentDate());
                    setupFrameAdapter();
                }
            }
        });
    }
    public void applyFilter(FilterFactory.FilterType filterType) {
        // Same as applyFilterWithIntensity, but it uses the filter's default settings from
        // FilterFactory.createFilter.
        if (workingBitmap != null) {
            FilterRenderer renderer = new FilterRenderer(this);
            renderer.setSource(workingBitmap);
            renderer.setFilter(FilterFactory.createFilter(this, filterType));
            showPreview(renderer.render());
            return;
        }
        Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ColorIds.mainMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK gallery result with a non-empty SELECTED_URI goes on to the cropper. Other
        // cases show a toast or do nothing.
        if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("SELECTED_URI")) {
                    String imagePath = data.getStringExtra("SELECTED_URI");
                    if (imagePath != null && !imagePath.isEmpty()) {
                        openCropper(imagePath);
                    } else {
                        Toast.makeText(this, "Invalid URI", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "No image selected", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The gallery icon is reset after any result, whatever its request code.
        galleryIcon.setImageResource(DrawableIds.icGallery);
    }
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Every tool tap ends sticker editing first.
        deselectSticker();
        int viewId = view.getId();
        if (viewId == ViewIds.flipTool) {
            if (workingBitmap != null) {
                // The flip reads the bitmap now shown, not workingBitmap. A filter on screen is
                // therefore baked in: for example, Sepia followed by a flip makes workingBitmap
                // the flipped sepia image, and later filters apply on top of it. The cast relies
                // on setImageBitmap having put a BitmapDrawable in the view.
                Bitmap bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
                previewImage.setImageBitmap(flipBitmap(bitmap, 2));
                // workingBitmap becomes the flipped bitmap, while originalBitmap keeps the loaded
                // one.
                workingBitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
                hidePanel(filtersPanel);
                hidePanel(stickersPanel);
                hidePanel(brightnessPanel);
                hidePanel(frameRecycler);
                highlightTool(flipTool);
            } else {
                Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == ViewIds.framesTool) {
            highlightTool(framesTool);
            hidePanel(filtersPanel);
            hidePanel(stickersPanel);
            hidePanel(brightnessPanel);
            toggleToolPanel(frameRecycler, framesIcon);
        } else if (viewId == ViewIds.galleryTool) {
            highlightTool(galleryTool);
            hidePanel(frameRecycler);
            hidePanel(stickersPanel);
            hidePanel(filtersPanel);
            hidePanel(brightnessPanel);
            openGallery();
        } else if (viewId == ViewIds.adjustTool) {
            // Adjusting needs a loaded photo. The bars are set to the stored values after the
            // panel opens.
            if (workingBitmap != null) {
                highlightTool(brightnessPanel);
                hidePanel(frameRecycler);
                hidePanel(stickersPanel);
                hidePanel(filtersPanel);
                toggleToolPanel(brightnessPanel, brightnessIcon);
                brightnessSeek.setProgress(brightnessProgress);
                contrastSeek.setProgress(contrastProgress);
            } else {
                Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == ViewIds.filtersTool) {
            highlightTool(filtersTool);
            hidePanel(frameRecycler);
            hidePanel(stickersPanel);
            hidePanel(brightnessPanel);
            toggleToolPanel(filtersPanel, filtersIcon);
        } else if (viewId == ViewIds.textTool) {
            highlightTool(textTool);
            hidePanel(frameRecycler);
            hidePanel(stickersPanel);
            hidePanel(brightnessPanel);
            hidePanel(filtersPanel);
            // Text opens a fragment instead of a panel, so every panel is hidden.
            openTextFragment(false);
        } else if (viewId == ViewIds.stickersTool) {
            highlightTool(stickersTool);
            hidePanel(frameRecycler);
            hidePanel(filtersPanel);
            hidePanel(brightnessPanel);
            toggleToolPanel(stickersPanel, stickersIcon);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when the sticker belongs to this activity, so another
        // instance's current sticker is kept.
        if (currentTextView != null && currentTextView.getContext() == this) {
            currentTextView = null;
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activityMain);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Photo Frame");
        // Lets file:// URIs be handed to other apps without a FileUriExposedException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        canvasLayout = findViewById(ViewIds.canvasLayout);
        backgroundImage = findViewById(ViewIds.backgroundImage);
        previewImage = findViewById(ViewIds.previewImage);
        filtersIcon = findViewById(ViewIds.filtersIcon);
        brightnessIcon = findViewById(ViewIds.brightnessIcon);
        brightnessSeek = findViewById(ViewIds.brightnessSeek);
        contrastSeek = findViewById(ViewIds.contrastSeek);
        textIcon = findViewById(ViewIds.textIcon);
        framesIcon = findViewById(ViewIds.framesIcon);
        galleryIcon = findViewById(ViewIds.galleryIcon);
        filtersPanel = findViewById(ViewIds.filtersPanel);
        stickersPanel = findViewById(ViewIds.stickersPanel);
        filtersTool = findViewById(ViewIds.filtersTool);
        textTool = findViewById(ViewIds.textTool);
        stickersTool = findViewById(ViewIds.stickersTool);
        adjustTool = findViewById(ViewIds.adjustTool);
        flipTool = findViewById(ViewIds.flipTool);
        framesTool = findViewById(ViewIds.framesTool);
        galleryTool = findViewById(ViewIds.galleryTool);
        framesLabel = findViewById(ViewIds.framesLabel);
        galleryLabel = findViewById(ViewIds.galleryLabel);
        flipLabel = findViewById(ViewIds.flipLabel);
        brightnessLabel = findViewById(ViewIds.brightnessLabel);
        stickersLabel = findViewById(ViewIds.stickersLabel);
        textLabel = findViewById(ViewIds.textLabel);
        filtersLabel = findViewById(ViewIds.filtersLabel);
        brightnessPanel = findViewById(ViewIds.brightnessPanel);
        adContainer = findViewById(ViewIds.adContainer);
        shimmerLayout = findViewById(ViewIds.shimmerLayout);
        // Touches on the photo go to ImageTouchListener.
        previewImage.setOnTouchListener(new ImageTouchListener(this));
        RecyclerView stickerRecycler = findViewById(ViewIds.stickerRecycler);
        stickersIcon = findViewById(ViewIds.stickersIcon);
        flipIcon = findViewById(ViewIds.flipIcon);
        frameRecycler = findViewById(ViewIds.frameRecycler);

        // Canvas touches end sticker editing through onCanvasTouch.
        canvasLayout.setOnTouchListener((view, event) -> onCanvasTouch(view, event));
        frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The sticker names come from ProgressDialogs.getDrawableIds, and DrawableAdapter resolves
        // each name to a drawable.
        stickerRecycler.setAdapter(new DrawableAdapter(ProgressDialogs.getDrawableIds()));
        int dimensionPixelSize = getResources().getDimensionPixelSize(DimenIds.itemSpacing);
        stickerRecycler.addItemDecoration(new SpacingDecoration(dimensionPixelSize));
        frameRecycler.setVisibility(View.GONE);
        frameRecycler.addItemDecoration(new SpacingDecoration(dimensionPixelSize));
        // The banner and its shimmer load only when ads are enabled.
        if (!PhotoFrameApplication.adsDisabled) {
            loadBannerAd();
        }
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightnessProgress = progress;
                // Brightness is a color filter on the view, so workingBitmap is never changed. The
                // filter is still drawn into the canvas when the frame is saved.
                previewImage.setColorFilter(BrightnessFilters.create(brightnessProgress));
            }
        });
        contrastSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                contrastProgress = progress;
                // Every change renders the contrast filter again from workingBitmap, at the bar's
                // progress value.
                applyFilterWithIntensity(FilterFactory.FilterType.CONTRAST, progress);
            }
        });
        textTool.setOnClickListener(this);
        filtersTool.setOnClickListener(this);
        stickersTool.setOnClickListener(this);
        adjustTool.setOnClickListener(this);
        flipTool.setOnClickListener(this);
        framesTool.setOnClickListener(this);
        galleryTool.setOnClickListener(this);
        Intent intent = getIntent();
        // The "Drawable" extra is the frame image loaded into backgroundImage below.
        String stringExtra = intent.getStringExtra("Drawable");
        imageUri = intent.getStringExtra("imageUri");
        loadImage();
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCropResult(result));
        // Kept hidden until the frame image for backgroundImage arrives or fails.
        previewImage.setVisibility(View.GONE);
        Glide.with(this).load(stringExtra).listener(new FrameImageListener(this)).into(backgroundImage);
            // The list must exist before any sticker is added.
            stickerList = new ArrayList();
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            // Frames load only while a network is connected. Otherwise frameAdapter stays null and
            // the frame list stays empty.
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
                loadTemplates();
            }
            // Each press does one thing, in this order: close brightness, filters, stickers or
            // frames, then leave the text editor, and only then finish. Before finishing, the
            // static text sticker is cleared.
            backPressCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    highlightTool(null);
                    Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
                    if (brightnessPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(brightnessPanel);
                        return;
                    }
                    if (filtersPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(filtersPanel);
                        return;
                    }
                    if (stickersPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(stickersPanel);
                        return;
                    }
                    if (frameRecycler.getVisibility() == View.VISIBLE) {
                        hidePanel(frameRecycler);
                    } else if (fragment instanceof TextEditFragment) {
                        showFullscreenFragment();
                    } else {
                        currentTextView = null;
                        finish();
                    }
                }
            };
            getOnBackPressedDispatcher().addCallback(this, backPressCallback);
        }

    /**
     * Lists sticker thumbnails by drawable name, and a tap adds the named drawable as a sticker.
     */
    public class DrawableAdapter extends RecyclerView.Adapter {
        ArrayList names;

        DrawableAdapter(ArrayList drawableId) {
            names = drawableId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new DrawableViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemThumbnail, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof DrawableViewHolder) {
                DrawableViewHolder drawableViewHolder = (DrawableViewHolder) viewHolder;
                // The name is resolved to a resource id and Glide loads it. The spinner is hidden
                // whether the load succeeds or fails.
                Glide.with(MainActivity.this).load(getResources().getIdentifier(getPackageName() + ":drawable/" + names.get(position), null, null)).listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        drawableViewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        drawableViewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(drawableViewHolder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        class DrawableViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;

            DrawableViewHolder(View v) {
                super(v);
                imageView = v.findViewById(ViewIds.itemImage);
                progressBar = v.findViewById(ViewIds.itemProgress);
                imageView.setOnClickListener(this::onDrawableClicked);
            }

            private void onDrawableClicked(View v) {
                // The adapter position picks the name, and a null bitmap makes addStickerView use
                // the drawable id.
                addStickerView(getDrawableId((String) names.get(getAbsoluteAdapterPosition())), null);
            }
        }
    }

    /**
     * Shows frame thumbnails from ModelFrame items. A tap loads that frame's full image into
     * backgroundImage.
     */
    class FrameAdapter extends RecyclerView.Adapter {
        private ArrayList items;
        LayoutInflater inflater;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FrameViewHolder(inflater.inflate(LayoutIds.itemThumbnail, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
            ModelFrame modeltemplate = (ModelFrame) items.get(position);
            // A recycled holder is cleared and its spinner shown before the new thumbnail loads,
            // so the old image never appears at the new position.
            frameViewHolder.imageView.setImageBitmap(null);
            frameViewHolder.progressBar.setVisibility(View.VISIBLE);
            Glide.with(MainActivity.this).load(modeltemplate.getFthumburl()).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    frameViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    frameViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(frameViewHolder.imageView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private FrameAdapter(ArrayList arrayList) {
            items = arrayList;
            if (inflater == null) {
                // The inflater comes from the system service of the application context.
                inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            }
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;
            ImageView imageView;

            private void onFrameClicked(View v) {
                // The full-size URL is used instead of the thumbnail. The dialog and the hidden
                // preview stay until FrameImageListener dismisses and shows them again.
                frameUrl = ((ModelFrame) items.get(getAbsoluteAdapterPosition())).getUrl();
                ProgressDialogs.show(MainActivity.this, 1);
                previewImage.setVisibility(View.GONE);
                Glide.with(MainActivity.this).load(frameUrl).listener(new FrameImageListener(MainActivity.this)).into(backgroundImage);
            }

            private FrameViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(ViewIds.itemProgress);
                imageView = v.findViewById(ViewIds.itemImage);
                v.setOnClickListener(this::onFrameClicked);
            }
        }
    }

    /**
     * Clears the cache, caches the rendered frame under "FrameFinal", then opens
     * EditFrameActivity, or says that it failed.
     */
    private class SaveFrameTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] param) {
            return saveInBackground((Bitmap[]) param);
        }

        protected Boolean saveInBackground(Bitmap[] param) {
            try {
                // The whole cache is cleared before the rendered frame is stored. Any exception
                // makes the result false.
                PhotoFrameApplication.getInstance().clearCache();
                PhotoFrameApplication.getInstance().cacheBitmap("FrameFinal", param[0]);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        protected void onSaveFinished(Boolean bool) {
            // Runs from onPostExecute on the main thread. True opens EditFrameActivity; false
            // shows the error string.
            if (bool) {
                openEditFrame();
            } else {
                Toast.makeText(getApplicationContext(), getString(StringIds.errorMessage), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object obj) {
            onSaveFinished((Boolean) obj);
        }
    }
}
