/*
 * Robolectric tests for EditFrameActivity, run on a test database with two overlay entries and a
 * blue picture cached under "FrameFinal" before the screen opens. They cover picking and clearing
 * an overlay, an overlay whose file is missing, flipping, the effects round trip, and a save
 * through MediaStore that succeeds or fails.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sky.photoframe.filters.Filters_Act;

import utils.ProgressDialogs;

/** J8: the edit-frame screen. */
@RunWith(RobolectricTestRunner.class)
public class EditFrameTest {
    private EditFrameActivity screen;
    private String overlay;

    @Before
    public void setUp() throws Exception {
        // One 30×30 white PNG backs both overlay entries, so deleting this file breaks both.
        overlay = TestData.png("overlay", 30, 30, Color.WHITE);
        TestData.database("{\"" + ProgressDialogs.OVERLAYS_PATH + "\": {"
                + TestData.frame("0", overlay) + ", " + TestData.frame("1", overlay) + "}}");
        Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // No intent carries a picture, so this cache entry is what the test expects the screen to
        // show.
        PhotoFrameApplication.getInstance().cacheBitmap("FrameFinal", picture);
        screen = Robolectric.buildActivity(EditFrameActivity.class).setup().get();
        // Runs the work the screen posted during setup before any test touches its views.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anOverlayShowsItsLayerAtOpacityThirtyAndFidZeroRemovesIt() throws Exception {
        assertTrue(((ImageView) screen.findViewById(ViewIds.previewImage)).getDrawable() != null);
        screen.findViewById(ViewIds.overlayButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.overlayPanel).getVisibility());
        RecyclerView list = screen.findViewById(ViewIds.overlayList);
        // findViewHolderForAdapterPosition only finds holders that are laid out, so the list is
        // laid out first.
        TestData.layout(list);
        ImageView layer = screen.findViewById(ViewIds.borderImage);
        SeekBar opacity = screen.findViewById(ViewIds.borderSeekBar);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.thumbnail).performClick();
        assertEquals(View.VISIBLE, layer.getVisibility());
        // Opacity 30 on the seek bar is expected to give an image alpha of 76, which is 30% of 255
        // with the fraction dropped.
        assertEquals(30, opacity.getProgress());
        assertEquals(76, layer.getImageAlpha());
        // The layer is shown at once, but its image arrives later, hence the wait.
        CropTest.await(() -> layer.getDrawable() != null);

        // Position 0, the entry with id "0", is expected to hide the layer and reset the opacity
        // to zero.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.thumbnail).performClick();
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(0, opacity.getProgress());
    }

    @Test
    public void anOverlayThatFailsToLoadClosesTheWaitDialog() throws Exception {
        screen.findViewById(ViewIds.overlayButton).performClick();
        // Deleting the file after the list was built leaves the entry in place but makes its image
        // load fail.
        assertTrue(new File(overlay).delete());
        RecyclerView list = screen.findViewById(ViewIds.overlayList);
        TestData.layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.thumbnail).performClick();
        // The wait dialog must be up right after the click and gone once the failure is handled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        CropTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void flipMirrorsAndTheEffectsResultReplacesThePicture() throws Exception {
        ImageView preview = screen.findViewById(ViewIds.previewImage);
        Drawable shown = preview.getDrawable();
        screen.findViewById(ViewIds.flipButton).performClick();
        // Flipping is expected to set a new drawable instead of changing the old one.
        assertNotSame(shown, preview.getDrawable());

        screen.findViewById(ViewIds.filterButton).performClick();
        ShadowActivity.IntentForResult[] effects = new ShadowActivity.IntentForResult[1];
        CropTest.await(() -> (effects[0] = shadowOf(screen).peekNextStartedActivityForResult()) != null);
        assertEquals(Filters_Act.class.getName(), effects[0].intent.getComponent().getClassName());
        // A new bitmap is put into the cache before an empty result is delivered, so the screen
        // must take the filtered picture from the cache.
        Bitmap filtered = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        PhotoFrameApplication.getInstance().cacheBitmap("FrameFinal", filtered);
        shadowOf(screen).receiveResult(effects[0].intent, Activity.RESULT_OK, new Intent());
        assertSame(filtered, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesAPngIntoTheGalleryFolderAndOpensTheSavedImage() throws Exception {
        shadowOf(screen).clickMenuItem(ViewIds.actionSave);
        Intent[] next = new Intent[1];
        CropTest.await(() -> (next[0] = shadowOf(screen).peekNextStartedActivity()) != null);
        assertEquals(SaveActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra(ProgressDialogs.EXTRA_SHOW_RATE, false));
        // "filepath123" carries the saved image's MediaStore uri as a Parcelable.
        Uri saved = next[0].getParcelableExtra("filepath123");
        // Querying that uri checks the MediaStore row: a PNG mime type and a relative path inside
        // the save folder.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(saved,
                new String[] {MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.RELATIVE_PATH}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/png", row.getString(0));
            assertTrue(row.getString(1).contains(ProgressDialogs.folderName));
        }
    }

    @Test
    public void aFailedSaveSaysSoAndStaysOnTheScreen() {
        // With no size the picture's container gives no image to save.
        screen.findViewById(ViewIds.previewContainer).layout(0, 0, 0, 0);
        shadowOf(screen).clickMenuItem(ViewIds.actionSave);
        ShadowLooper.idleMainLooper();
        // No screen may start and the error string must be toasted, so a failed save leaves the
        // user on the editor.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.errorMessage), ShadowToast.getTextOfLatestToast());
    }
}
