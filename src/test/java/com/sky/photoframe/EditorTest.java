/*
 * Drives the photo editor, MainActivity, through Robolectric. Each test starts it from an intent
 * carrying a photo file URI and a frame path, waits until both images are decoded and shown, then
 * taps tools and checks views, dialogs, started intents and the application's bitmap cache. setUp
 * seeds preferences, a second frame PNG and a fake database of frames before the editor opens, so
 * any frame list the editor shows can read them. Image loading is asynchronous, so outcomes are
 * polled with CropTest.await rather than asserted at once.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.StickerView;
import utils.ProgressDialogs;

/** J6: the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Rebuilt by setUp before every test, so no test sees another's taps.
     */
    private MainActivity editor;
    /**
     * Path of a 50x50 PNG. Its width differs from the 30 px frame passed at launch, which lets a
     * test tell a database frame apart from the initial one.
     */
    private String otherFrame;

    private static Intent editorIntent(String photo, String frame) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("imageUri", Uri.fromFile(new File(photo)).toString())
                .putExtra("Drawable", frame);
    }

    /**
     * Uses a 60x40 photo and a 30x30 frame. It returns only once the editor is in its loaded
     * state, so callers never race the decoders.
     */
    static MainActivity openEditor() throws Exception {
        String photo = TestData.png("photo", 60, 40, Color.MAGENTA);
        String frame = TestData.png("frame", 30, 30, Color.YELLOW);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, editorIntent(photo, frame)).setup().get();
        ImageView preview = activity.findViewById(ViewIds.previewImage);
        ImageView background = activity.findViewById(ViewIds.backgroundImage);
        // All three conditions must hold in the same poll: both drawables are set and the preview
        // is visible again.
        CropTest.await(() -> preview.getDrawable() != null && background.getDrawable() != null
                && preview.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        // Must run before any PreferenceStore read or write in this class or in the activity.
        PreferenceStore.initPreferences(RuntimeEnvironment.getApplication());
        otherFrame = TestData.png("other", 50, 50, Color.CYAN);
        // Both database entries point at otherFrame, so tapping either position must end with a 50
        // px wide background.
        TestData.database("{\"" + ProgressDialogs.FRAMES_PATH + "\": {"
                + TestData.frame("1", otherFrame) + ", " + TestData.frame("2", otherFrame) + "}}");
        editor = openEditor();
    }

    @Test
    public void aFrameFromTheDatabaseLoadsIntoTheBackground() throws Exception {
        editor.findViewById(ViewIds.framesTool).performClick();
        RecyclerView frames = editor.findViewById(ViewIds.frameRecycler);
        assertEquals(View.VISIBLE, frames.getVisibility());
        // RecyclerView creates view holders only after a layout pass, and
        // findViewHolderForAdapterPosition returns null without one.
        TestData.layout(frames);
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        ImageView background = editor.findViewById(ViewIds.backgroundImage);
        // A width of 50 proves that the tapped database frame replaced the 30 px launch frame.
        CropTest.await(() -> background.getDrawable() != null && background.getDrawable().getIntrinsicWidth() == 50);
    }

    @Test
    public void missingFilesAreReportedAndLeaveThePhotoShownAndNoDialog() throws Exception {
        // This file is never created, so any load of it must fail.
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png").getAbsolutePath();
        // The photo is missing here, and only the "File Not Found" toast is checked.
        Robolectric.buildActivity(MainActivity.class, editorIntent(missing, otherFrame)).setup();
        CropTest.await(() -> "File Not Found".equals(ShadowToast.getTextOfLatestToast()));

        // Stores a day other than today under this key, so the frame list below reads the new
        // database rather than a kept copy.
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "TEMPLATECATEGORYDATAPORTDATE1", "2000-01-01");
        // The only database frame points at another path that does not exist.
        TestData.database("{\"" + ProgressDialogs.FRAMES_PATH + "\": {" + TestData.frame("1", missing + "2") + "}}");
        // This time the photo is valid and only the launch frame is missing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                editorIntent(TestData.png("photo", 60, 40, Color.MAGENTA), missing)).setup().get();
        View preview = activity.findViewById(ViewIds.previewImage);
        CropTest.await(() -> preview.getVisibility() == View.VISIBLE);
        activity.findViewById(ViewIds.framesTool).performClick();
        RecyclerView frames = activity.findViewById(ViewIds.frameRecycler);
        TestData.layout(frames);
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The preview is hidden at once when a frame is tapped. The await then requires it to come
        // back, and the wait dialog to be closed, even though the frame failed to load.
        assertEquals(View.GONE, preview.getVisibility());
        CropTest.await(() -> preview.getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stickersFlipAndBrightnessChangeTheCanvas() {
        ViewGroup canvas = editor.findViewById(ViewIds.canvasLayout);
        editor.findViewById(ViewIds.stickersTool).performClick();
        RecyclerView stickers = editor.findViewById(ViewIds.stickerRecycler);
        TestData.layout(stickers);
        // The click goes to the itemImage child, not the item view, so that is where the sticker
        // tap is handled.
        stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.itemImage).performClick();
        stickers.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.itemImage).performClick();
        // Counts StickerView children of the canvas. It keeps the last one in child order, which
        // is the one most recently added when stickers are appended.
        int count = 0;
        View added = null;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof StickerView) {
                count++;
                added = canvas.getChildAt(i);
            }
        }
        assertEquals(2, count);
        // The second sticker tapped must become the editor's active sticker.
        assertSame(added, editor.activeSticker);

        ImageView preview = editor.findViewById(ViewIds.previewImage);
        Drawable before = preview.getDrawable();
        editor.findViewById(ViewIds.flipTool).performClick();
        // Flip must install a new Bitmap object, not alter the shown one in place. The casts
        // assume the preview holds a BitmapDrawable.
        assertNotSame(((BitmapDrawable) before).getBitmap(), ((BitmapDrawable) preview.getDrawable()).getBitmap());

        // Opens the adjust panel and moves brightness to 40, which must leave a color filter on
        // the preview.
        editor.findViewById(ViewIds.adjustTool).performClick();
        ((SeekBar) editor.findViewById(ViewIds.brightnessSeek)).setProgress(40);
        assertNotNull(preview.getColorFilter());
    }

    @Test
    public void galleryPicksAPhotoThroughTheCropperInEditMode() throws Exception {
        // The gallery picker is started for a result with selectionType 4.
        editor.findViewById(ViewIds.galleryTool).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(4, picker.getIntExtra("selectionType", 0));
        // Feeding SELECTED_URI back makes the editor start the cropper with that URI and isEdit
        // set to true.
        shadowOf(editor).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("SELECTED_URI", "content://picked"));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("content://picked", crop.getStringExtra("imageUri"));
        assertTrue(crop.getBooleanExtra("isEdit", false));

        // A 20x90 image is taller than wide, unlike the 60x40 photo, so height greater than width
        // proves that the cropped result replaced the preview.
        String cropped = TestData.png("cropped", 20, 90, Color.GREEN);
        shadowOf(editor).receiveResult(crop, android.app.Activity.RESULT_OK,
                new Intent().putExtra("croppedImageUri", Uri.fromFile(new File(cropped)).toString()));
        ImageView preview = editor.findViewById(ViewIds.previewImage);
        CropTest.await(() -> preview.getDrawable().getIntrinsicHeight() > preview.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void filterButtonsAreWiredAndOriginalShowsTheUnfilteredPhoto() {
        ImageView preview = editor.findViewById(ViewIds.previewImage);
        Drawable loaded = preview.getDrawable();
        // Applying sepia shows a dialog while it works.
        editor.findViewById(ViewIds.filterSepia).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        editor.findViewById(ViewIds.filterOriginal).performClick();
        // Original installs a new drawable rather than keeping the loaded one, but at the same
        // width, so it shows the unfiltered photo again.
        assertNotSame(loaded, preview.getDrawable());
        assertEquals(((BitmapDrawable) loaded).getBitmap().getWidth(), ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void backClosesTheOpenPanelFirst() {
        // The first back closes the open filters panel and keeps the activity. Only the second
        // back finishes it.
        editor.findViewById(ViewIds.filtersTool).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(ViewIds.filtersPanel).getVisibility());
        editor.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, editor.findViewById(ViewIds.filtersPanel).getVisibility());
        assertTrue(!editor.isFinishing());
        editor.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveCachesTheCanvasAndOpensTheFrameEditor() throws Exception {
        // Cleared first so that a "FrameFinal" bitmap found afterwards can only come from this
        // save.
        PhotoFrameApplication.getInstance().clearCache();
        shadowOf(editor).clickMenuItem(ViewIds.actionSave);
        // A one-slot array lets the lambda store the intent it found. peekNextStartedActivity
        // leaves the intent queued.
        Intent[] next = new Intent[1];
        CropTest.await(() -> (next[0] = shadowOf(editor).peekNextStartedActivity()) != null);
        assertEquals(EditFrameActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(PhotoFrameApplication.getInstance().getCachedBitmap("FrameFinal"));
    }
}
