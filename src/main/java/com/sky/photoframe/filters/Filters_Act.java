/*
 * Runs a filter-picking screen for a framed photo. It reads the bitmap cached under "FrameFinal",
 * shows it, and fills a row of effect views with labelled thumbnails built on a background task.
 * Tapping a thumbnail marks it with a circle label, runs the matching filter on the full frame in
 * a second background task, and shows the blended result in the preview, while the seek bar sets
 * the preview's opacity. Done writes the result back under the same cache key and returns
 * RESULT_OK, or just finishes when there is no filter result. The position of each effect view
 * doubles as the filter code given to applyEffect, and filterTable's viewIds, colors and labels
 * arrays are all indexed by that same position.
 */
package com.sky.photoframe.filters;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.sky.photoframe.AttrIds;
import com.sky.photoframe.EditFrameActivity;
import com.sky.photoframe.EdgeToEdgeActivity;
import com.sky.photoframe.IntegerIds;
import com.sky.photoframe.LayoutIds;
import com.sky.photoframe.PhotoFrameApplication;
import com.sky.photoframe.StringIds;
import com.sky.photoframe.ViewIds;

import filterpresets.FilterTable;
import utils.ProgressDialogs;

import java.util.ArrayList;

public class Filters_Act
extends EdgeToEdgeActivity {
    /**
     * Filtered full-size frame that Done will save. It is written by EffectPreviewTask and set
     * back to null when effect 0 is shown, so null means there is nothing to save.
     */
    private Bitmap resultBitmap;
    private SeekBarCompat opacitySeekBar;
    private int targetWidth;
    private int targetHeight;
    private Bitmap thumbBitmap;
    private Bitmap frameBitmap;
    private ImgView previewView;
    private PhotoFilters effects;
    private BitmapOps frameRenderer;
    private ImageView frameImageView;
    public OnBackPressedCallback backCallback;
    /**
     * Position of the last tapped effect view, which is also the filter code. 0 is the unfiltered
     * frame.
     */
    private int selectedEffect = 0;
    /**
     * Preview opacity from 0 to 255, taken from the seek bar's 0 to 100 progress.
     */
    private int opacity = 255;
    /**
     * Rendered thumbnails, appended in slot order on the worker thread. List index i therefore
     * matches the progress value i that ThumbnailTask publishes.
     */
    private ArrayList thumbnails = new ArrayList();
    int changeCount = 0;
    private FilterTable filterTable = new FilterTable();
    /**
     * This initializer reads filterTable, so filterTable must stay declared above it, because
     * field initializers run in source order.
     */
    private ImageView[] effectViews = new ImageView[this.filterTable.viewIds.length];
    /**
     * Set by any thumbnail tap and cleared by applyEffect(…, 0) or by confirming the discard. The
     * back callback checks it to decide between the confirmation dialog and a plain finish.
     */
    private boolean hasChanges = false;
    private String pendingLabel = "";

    /**
     * Labels a filtered thumbnail with the band colour and text stored for its slot.
     */
    private Bitmap renderThumbnail(Bitmap src, int slot) {
        return this.renderEffect(src, this.filterTable.colors[slot], this.filterTable.labels[slot]);
    }

    // Smallest text size at which the label is at least maxWidth wide.
    private int fitTextSize(String label, float maxWidth) {
        // The size counts up from 1 and is measured after each step, so the first size tried is 1.
        // A label already at least maxWidth wide at size 1 gets 1.
        Paint probe = new Paint();
        int size = 0;
        do {
            probe.setTextSize(++size);
        } while (probe.measureText(label) < maxWidth);
        return size;
    }

    private void onBackClick(View v) {
        this.backCallback.handleOnBackPressed();
    }

    private void onDoneClick(View v) {
        // With no filter result, such as when nothing was tapped or effect 0 is showing, the
        // screen closes with the back animation and sets no result.
        if (this.resultBitmap == null) {
            this.overridePendingTransition(AttrIds.backEnterAnim, AttrIds.backExitAnim);
            this.finish();
        } else {
            // The save task caches this bitmap and then calls returnToEditor from onPostExecute.
            new SaveFrameTask().execute(this.resultBitmap);
        }
    }

    private void onDiscardConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Clearing the flag first makes handleOnBackPressed() take the finish branch instead of
        // reopening this dialog.
        this.hasChanges = false;
        this.backCallback.handleOnBackPressed();
    }

    private static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void returnToEditor() {
        // RESULT_OK tells the caller to reload the bitmap that SaveFrameTask has just cached under
        // "FrameFinal".
        Intent intent = new Intent(this, EditFrameActivity.class);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void showUnsavedDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(StringIds.discardChangesMessage);
        dialogBuilder.setPositiveButton(StringIds.discard, (dialog, which) -> {
            this.onDiscardConfirm(dialog, which);
        });
        dialogBuilder.setNegativeButton(StringIds.cancel, (dialog, which) -> {
            Filters_Act.onDialogDismiss(dialog, which);
        });
        // Cancelling by tapping outside or pressing back only closes the dialog, so hasChanges
        // stays set.
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
    }

    public void selectEffect(int index) {
        // Clears the marker on every view, so only the chosen one keeps a circle overlay.
        for (ImageView iv : this.effectViews) {
            iv.setImageBitmap(null);
        }
        // The background is always a BitmapDrawable, either the placeholder set in onCreate or the
        // rendered thumbnail. The circle label is therefore drawn over whatever thumbnail the slot
        // shows now.
        Bitmap srcThumb = ((BitmapDrawable)this.effectViews[index].getBackground()).getBitmap();
        this.effectViews[index].setImageBitmap(this.renderCircleEffect(srcThumb, this.filterTable.colors[index], this.filterTable.labels[index]));
    }

    /**
     * Steps: copy the source and paint the label band, crop the result to its centred square, then
     * scale it to the target width and height from resources.
     */
    public Bitmap renderEffect(Bitmap src, int labelColor, String labelText) {
        Bitmap tinted = this.drawLabelBand(src, labelColor, labelText);
        Bitmap squared = this.cropToSquare(tinted);
        return this.frameRenderer.resize(squared, this.targetWidth, this.targetHeight);
    }

    public Bitmap applyEffect(Bitmap src, int code) {
        // Starting from src means a filter that throws returns the input unchanged. An unknown
        // code returns null.
        Bitmap bitmap = src;
        try {
            switch (code) {
                // Returns the stored full-size frame whatever src is, and clears hasChanges.
                // Tapping the unfiltered slot therefore counts as no change.
                case 0: {
                    this.hasChanges = false;
                    bitmap = this.frameBitmap;
                    break;
                }
                case 33: {
                    bitmap = this.effects.applyGrayscale(src);
                    break;
                }
                case 26: {
                    bitmap = this.effects.applyPurpleTone(src);
                    break;
                }
                case 5: {
                    bitmap = this.effects.applyVividWarm(src);
                    break;
                }
                case 25: {
                    bitmap = this.effects.applyGoldFade(src);
                    break;
                }
                case 16: {
                    bitmap = this.effects.applyFadeGreen(src);
                    break;
                }
                case 3: {
                    bitmap = this.effects.applyMatte(src);
                    break;
                }
                case 1: {
                    bitmap = this.effects.applyCoolTone(src);
                    break;
                }
                case 6: {
                    bitmap = this.effects.applyCyanFade(src);
                    break;
                }
                case 34: {
                    bitmap = this.effects.applyMoody(src);
                    break;
                }
                case 14: {
                    bitmap = this.effects.applyTealBrown(src);
                    break;
                }
                case 29: {
                    bitmap = this.effects.applyBlueTint(src);
                    break;
                }
                case 4: {
                    bitmap = this.effects.applyCoolFade(src);
                    break;
                }
                case 23: {
                    bitmap = this.effects.applyPurpleGreen(src);
                    break;
                }
                case 28: {
                    bitmap = this.effects.applyTealGreen(src);
                    break;
                }
                case 7: {
                    bitmap = this.effects.applyBrightPop(src);
                    break;
                }
                case 18: {
                    bitmap = this.effects.applyBurgundy(src);
                    break;
                }
                case 13: {
                    bitmap = this.effects.applyIvory(src);
                    break;
                }
                case 2: {
                    bitmap = this.effects.applyMuted(src);
                    break;
                }
                case 36: {
                    bitmap = this.effects.applyPurpleTint(src);
                    break;
                }
                case 19: {
                    bitmap = this.effects.applyFilmLook(src);
                    break;
                }
                case 31: {
                    bitmap = this.effects.applyWarmGlow(src);
                    break;
                }
                case 27: {
                    bitmap = this.effects.applyRoseGlow(src);
                    break;
                }
                case 30: {
                    bitmap = this.effects.applyShadowOverlay(src);
                    break;
                }
                case 17: {
                    bitmap = this.effects.applyAutumn(src);
                    break;
                }
                case 35: {
                    bitmap = this.effects.applyLightLeak(src);
                    break;
                }
                case 15: {
                    bitmap = this.effects.applyRosyGlow(src);
                    break;
                }
                case 10: {
                    bitmap = this.effects.applyVignetteBorder(src);
                    break;
                }
                case 22: {
                    bitmap = this.effects.applyTextureFrame(src);
                    break;
                }
                case 11: {
                    bitmap = this.effects.applyWarmVintage(src);
                    break;
                }
                case 21: {
                    bitmap = this.effects.applyDoubleOverlay(src);
                    break;
                }
                case 32: {
                    bitmap = this.effects.applySoftGlow(src);
                    break;
                }
                case 20: {
                    bitmap = this.effects.applyOverlayTexture(src);
                    break;
                }
                case 24: {
                    bitmap = this.effects.applyFrameBorder(src);
                    break;
                }
                case 8: {
                    bitmap = this.effects.applyDarkCool(src);
                    break;
                }
                case 9: {
                    bitmap = this.effects.applyNeutralFade(src);
                    break;
                }
                case 12: {
                    bitmap = this.effects.applyBrownSepia(src);
                    break;
                }
                default: {
                    bitmap = null;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        return bitmap;
    }

    public void bindThumbnailClicks() {
        int t = 0;
        while (t < this.effectViews.length) {
            // Copies the index before incrementing, so each listener captures its own slot number.
            int effect = t++;
            this.effectViews[effect].setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Every tapped code except 0 counts as an unsaved change.
                    Filters_Act.this.hasChanges = true;
                    Filters_Act.this.selectedEffect = effect;
                    // The circle marker is drawn first; the full-size filter then runs
                    // asynchronously through updateSeekBarForEffect.
                    Filters_Act.this.selectEffect(Filters_Act.this.selectedEffect);
                    Filters_Act.this.updateSeekBarForEffect();
                }
            });
        }
    }

    public Bitmap drawLabelBand(Bitmap src, int bandColor, String label) {
        // Works on a mutable copy, so the caller's bitmap is left unchanged.
        Bitmap overlay = src.copy(src.getConfig(), true);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setColor(bandColor);
        paint.setAlpha(255);
        // The band fills the bottom third. For a 300 px high source it spans y 200 to 300, and the
        // text baseline sits at 300 − 50 = 250, centred across the width.
        int bandHeight = src.getHeight() / 3;
        canvas.drawRect(0.0f, (float)(src.getHeight() - bandHeight), (float)src.getWidth(), (float)src.getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label is sized to about a quarter of the image width.
        float targetWidth = src.getWidth() * 0.25f;
        int textSize = this.fitTextSize(label, targetWidth);
        paint.setTextSize(textSize);
        canvas.drawText(label, (float)(src.getWidth() / 2), (float)(src.getHeight() - src.getHeight() / 6), paint);
        return overlay;
    }

    public void updateSeekBarForEffect() {
        // The preview task starts before the progress is set. Opacity reaches the preview view
        // through the seek bar listener, separately from the bitmap the task builds.
        this.changeCount = 0;
        this.applyCurrentEffect();
        // Default progress 75 gives opacity (int)(75 × 2.55) = 191. Codes 33 and 31 raise it to
        // 100, which gives 255, and codes 14 and 5 lower it to 50, which gives 127.
        this.opacitySeekBar.setProgress(75);
        if (this.selectedEffect == 33) {
            this.opacitySeekBar.setProgress(100);
        }
        if (this.selectedEffect == 14) {
            this.opacitySeekBar.setProgress(50);
        }
        if (this.selectedEffect == 31) {
            this.opacitySeekBar.setProgress(100);
        }
        if (this.selectedEffect == 5) {
            this.opacitySeekBar.setProgress(50);
        }
    }

    public Bitmap overlayOnFrame(Bitmap original, Bitmap background) {
        try {
            Bitmap result;
            // Centres a window the size of original inside background. A 1000 px wide background
            // and an 800 px wide original give dx = 500 − 400 = 100. In the preview path both
            // bitmaps are the same frame size, so dx and dy are 0.
            int dx = background.getWidth() / 2 - original.getWidth() / 2;
            if (dx <= -1) {
                dx = 0;
            }
            int dy = background.getHeight() / 2 - original.getHeight() / 2;
            Bitmap croppedFrame = Bitmap.createBitmap(background, dx, dy, original.getWidth(), original.getHeight());
            result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
            Canvas canvas = new Canvas(result);
            // The unfiltered frame is drawn first. The filtered window is then painted over it as
            // a clamped shader with SRC_OVER, so any transparency in the filtered bitmap lets the
            // original show through.
            canvas.drawBitmap(original, 0.0f, 0.0f, null);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            BitmapShader shader = new BitmapShader(croppedFrame, tileMode, tileMode);
            paint.setShader(shader);
            canvas.drawRect(0.0f, 0.0f, (float)croppedFrame.getWidth(), (float)croppedFrame.getHeight(), paint);
            return result;
        }
        catch (Exception e) {
            // The preview task calls this on its worker thread, so the toast is posted.
            runOnUiThread(() -> Toast.makeText(this.getApplicationContext(), this.getResources().getString(StringIds.errorMessage), Toast.LENGTH_LONG).show());
            // On any failure the caller gets the unfiltered original back.
            return original;
        }
    }

    public Bitmap cropToSquare(Bitmap src) {
        try {
            Bitmap result;
            // Landscape or square input keeps its full height and takes a centred width. 400×300
            // crops from x = 200 − 150 = 50 to give 300×300. Portrait 300×400 crops from y = 50
            // instead. If Bitmap.createBitmap throws, the input is returned as it is.
            if (src.getWidth() >= src.getHeight()) {
                result = Bitmap.createBitmap(src, src.getWidth() / 2 - src.getHeight() / 2, 0, src.getHeight(), src.getHeight());
            } else {
                result = Bitmap.createBitmap(src, 0, src.getHeight() / 2 - src.getWidth() / 2, src.getWidth(), src.getWidth());
            }
            return result;
        }
        catch (Exception e) {
            return src;
        }
    }

    public Bitmap drawCircleLabel(Bitmap src, int circleColor, String label) {
        // Same copy-then-draw approach as drawLabelBand, but it fills a circle centred on the
        // image with a radius equal to the full width.
        Bitmap overlay = src.copy(src.getConfig(), true);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setColor(circleColor);
        int cx = src.getWidth() / 2;
        int cy = src.getHeight() / 2;
        float radius = src.getWidth();
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is sized to half the width, and its baseline sits a sixth of the height below
        // the centre.
        float targetWidth = src.getWidth() * 0.5f;
        int textSize = this.fitTextSize(label, targetWidth);
        paint.setTextSize(textSize);
        canvas.drawText(label, (float)(src.getWidth() / 2), (float)(src.getHeight() / 2 + src.getHeight() / 6), paint);
        return overlay;
    }

    /**
     * Same pipeline as renderEffect, used for the selected-slot marker instead of the band
     * thumbnail.
     */
    public Bitmap renderCircleEffect(Bitmap src, int circleColor, String label) {
        Bitmap drawn = this.drawCircleLabel(src, circleColor, label);
        Bitmap squared = this.cropToSquare(drawn);
        return this.frameRenderer.resize(squared, this.targetWidth, this.targetHeight);
    }

    public Bitmap withAlpha(Bitmap src, int alpha) {
        try {
            // Draws src into a new bitmap of the same size through a paint with the given alpha.
            // With 255, as the preview task passes, it is a full-opacity copy. A null or failing
            // src comes back unchanged.
            Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            canvas.drawBitmap(src, 0.0f, 0.0f, paint);
            return result;
        }
        catch (Exception e) {
            return src;
        }
    }

    public void applyCurrentEffect() {
        // Each call starts a new task. Rapid taps can overlap, and whichever finishes last writes
        // resultBitmap and the preview.
        new EffectPreviewTask().execute(new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activityFilters);
        this.previewView = this.findViewById(ViewIds.previewImage);
        this.frameImageView = this.findViewById(ViewIds.frameImage);
        this.opacitySeekBar = this.findViewById(ViewIds.opacitySeekBar);
        View backButton = this.findViewById(ViewIds.backButton);
        View doneButton = this.findViewById(ViewIds.doneButton);
        // Runs before any task in this activity shows its own progress dialog.
        ProgressDialogs.dismiss();
        this.targetWidth = this.getResources().getInteger(IntegerIds.targetWidth);
        this.targetHeight = this.getResources().getInteger(IntegerIds.targetHeight);
        this.effects = new PhotoFilters(this);
        this.frameRenderer = new BitmapOps();
        for (int i = 0; i < this.filterTable.viewIds.length; i++) {
            this.effectViews[i] = this.findViewById(this.filterTable.viewIds[i]);
        }
        // The same key that SaveFrameTask writes, so the edited frame replaces the input when the
        // user saves.
        Bitmap frame = PhotoFrameApplication.getInstance().getCachedBitmap("FrameFinal");
        this.frameBitmap = frame;
        if (frame != null) {
            // The thumbnail is a centred square of the frame scaled to thumbnailSize on both sides
            // without filtering. All filter thumbnails are computed from this small bitmap instead
            // of the full frame.
            this.thumbBitmap = Bitmap.createScaledBitmap(this.cropToSquare(frame), this.getResources().getInteger(IntegerIds.thumbnailSize),
                    this.getResources().getInteger(IntegerIds.thumbnailSize), false);
            this.frameImageView.setImageDrawable(new BitmapDrawable(Resources.getSystem(), this.frameBitmap));
            // The preview view is sized only after the frame view has been measured.
            // LayoutReadyListener handles this on the first pre-draw pass.
            this.frameImageView.getViewTreeObserver().addOnPreDrawListener(new LayoutReadyListener());
            this.bindThumbnailClicks();
            this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Converts progress 0 to 100 into 0 to 255. For example, 40 gives (int)102.0 =
                    // 102.
                    Filters_Act.this.opacity = (int) (progress * 2.55);
                    Filters_Act.this.previewView.setOpacity(Filters_Act.this.opacity);
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            backButton.setOnClickListener(v -> this.onBackClick(v));
            doneButton.setOnClickListener(v -> this.onDoneClick(v));
            // The thumbnail is already square, so cropToSquare keeps its size. Every slot shows
            // this same placeholder until ThumbnailTask replaces it.
            Bitmap placeholder = this.frameRenderer.resize(this.cropToSquare(this.thumbBitmap), this.targetWidth, this.targetHeight);
            for (int i = 0; i < this.filterTable.viewIds.length; i++) {
                this.effectViews[i].setBackground(new BitmapDrawable(this.getResources(), placeholder));
            }
            new ThumbnailTask().execute(new Bitmap[0]);
        } else {
            Toast.makeText(this.getApplicationContext(), this.getResources().getString(StringIds.noImageMessage), Toast.LENGTH_LONG).show();
        }
        this.backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While hasChanges is set, back opens the discard dialog instead of closing.
                if (Filters_Act.this.hasChanges) {
                    Filters_Act.this.showUnsavedDialog();
                } else {
                    Filters_Act.this.overridePendingTransition(AttrIds.backEnterAnim, AttrIds.backExitAnim);
                    Filters_Act.this.finish();
                }
            }
        };
        // Bound to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, this.backCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one labelled thumbnail per effect slot on a worker thread and posts each to its view
     * as soon as it is ready.
     */
    private class ThumbnailTask
    extends AsyncTask<Bitmap, Integer, Void> {
        private ThumbnailTask() {
        }

        protected Void generateThumbnails(Bitmap ... bitmaps) {
            for (int i = 0; i < Filters_Act.this.effectViews.length; ++i) {
                // Slot 0 uses the plain thumbnail and skips applyEffect, whose code 0 would return
                // the full-size frame and clear hasChanges.
                if (i == 0) {
                    Filters_Act.this.thumbnails.add(Filters_Act.this.renderEffect(Filters_Act.this.thumbBitmap, Filters_Act.this.filterTable.colors[i], Filters_Act.this.filterTable.labels[i]));
                } else {
                    // Slot index i is used as the filter code, so slot i shows filter i with band
                    // colour and label i.
                    Filters_Act.this.thumbnails.add(Filters_Act.this.renderThumbnail(Filters_Act.this.applyEffect(Filters_Act.this.thumbBitmap, i), i));
                }
                // onProgressUpdate runs on the UI thread and reads thumbnails.get(i), which this
                // loop has just appended.
                this.publishProgress(i);
            }
            return null;
        }

        protected void showThumbnail(Integer ... progress) {
            Filters_Act.this.effectViews[progress[0]].setBackground(new BitmapDrawable(Filters_Act.this.getResources(), (Bitmap)Filters_Act.this.thumbnails.get(progress[0])));
        }

        protected void onThumbnailsDone(Void result) {
            super.onPostExecute(result);
            // The thumbnails now sit in the views' backgrounds, so the list is emptied.
            Filters_Act.this.thumbnails.clear();
        }

        @Override
        protected Void doInBackground(Bitmap ... bitmaps) {
            return this.generateThumbnails(bitmaps);
        }

        @Override
        protected void onPostExecute(Void result) {
            this.onThumbnailsDone(result);
        }

        @Override
        protected void onProgressUpdate(Integer ... progress) {
            this.showThumbnail(progress);
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Runs once: it removes itself on the first pre-draw and sizes the preview to match the
     * measured frame view.
     */
    class LayoutReadyListener
    implements ViewTreeObserver.OnPreDrawListener {
        LayoutReadyListener() {
        }

        @Override
        public boolean onPreDraw() {
            Filters_Act.this.frameImageView.getViewTreeObserver().removeOnPreDrawListener(this);
            int height = Filters_Act.this.frameImageView.getMeasuredHeight();
            int width = Filters_Act.this.frameImageView.getMeasuredWidth();
            if (width < 0 && height < 0) {
                height = 0;
                width = 0;
            }
            // The preview is centred in its FrameLayout parent at the frame view's measured size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
            Filters_Act.this.previewView.setLayoutParams(params);
            Filters_Act.this.previewView.setImage(Filters_Act.this.frameBitmap);
            Filters_Act.this.previewView.setAvailability(true);
            // Returning true lets the current draw pass go ahead.
            return true;
        }
    }

    /**
     * Filters the full-size frame with the selected code on a worker thread, then shows the result
     * on the UI thread between a progress dialog's show and dismiss.
     */
    private class EffectPreviewTask
    extends AsyncTask<Void, Integer, Bitmap> {
        private EffectPreviewTask() {
        }

        protected Bitmap computePreview(Void ... params) {
            try {
                // Pipeline: filter the frame, copy it at full alpha, then draw it over the frame
                // through overlayOnFrame. The result is stored in resultBitmap directly from the
                // worker thread.
                Filters_Act.this.resultBitmap = Filters_Act.this.overlayOnFrame(Filters_Act.this.frameBitmap, Filters_Act.this.withAlpha(Filters_Act.this.applyEffect(Filters_Act.this.frameBitmap, Filters_Act.this.selectedEffect), 255));
                return Filters_Act.this.resultBitmap;
            }
            catch (Exception e) {
                return Filters_Act.this.frameBitmap;
            }
        }

        protected void onPreviewDone(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                Filters_Act.this.previewView.setEffectedImage(result);
                if (Filters_Act.this.selectedEffect == 0) {
                    // Effect 0 shows the plain frame but leaves nothing to save, so Done will
                    // finish without writing the cache.
                    Filters_Act.this.resultBitmap = null;
                }
            }
            // Dismissed even when the result is null, so the dialog from onPreExecute never stays
            // up.
            ProgressDialogs.dismiss();
        }

        @Override
        protected Bitmap doInBackground(Void ... params) {
            return this.computePreview(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            this.onPreviewDone(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogs.show(Filters_Act.this, 1);
        }
    }

    /**
     * Stores the chosen bitmap in the application's cache on a worker thread, then hands control
     * back to the editor.
     */
    private class SaveFrameTask
    extends AsyncTask<Bitmap, Void, Void> {
        private SaveFrameTask() {
        }

        protected Void saveFrame(Bitmap ... params) {
            // Overwrites the bitmap that onCreate read, so the calling activity sees the filtered
            // frame.
            PhotoFrameApplication.getInstance().cacheBitmap("FrameFinal", params[0]);
            return null;
        }

        protected void onSaveDone(Void result) {
            ProgressDialogs.dismiss();
            // Runs on the UI thread after the write, so the caller gets RESULT_OK only once the
            // cache holds the new bitmap.
            Filters_Act.this.returnToEditor();
        }

        @Override
        protected Void doInBackground(Bitmap ... params) {
            return this.saveFrame(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            this.onSaveDone(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogs.show(Filters_Act.this, 1);
        }
    }

}
