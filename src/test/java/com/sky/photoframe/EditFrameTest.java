package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import utils.ProgressDialogs;

/** J8: the edit-frame screen. */
@RunWith(RobolectricTestRunner.class)
public class EditFrameTest {
    private EditFrameActivity screen;

    @Before
    public void setUp() throws Exception {
        String overlay = TestData.png("overlay", 30, 30, Color.WHITE);
        TestData.database("{\"" + ProgressDialogs.OVERLAYS_PATH + "\": {"
                + TestData.frame("0", overlay) + ", " + TestData.frame("1", overlay) + "}}");
        Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        PhotoFrameApplication.getInstance().cacheBitmap("FrameFinal", picture);
        screen = Robolectric.buildActivity(EditFrameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anOverlayShowsItsLayerAtOpacityThirtyAndFidZeroRemovesIt() throws Exception {
        assertTrue(((ImageView) screen.findViewById(ViewIds.previewImage)).getDrawable() != null);
        screen.findViewById(ViewIds.overlayButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.overlayPanel).getVisibility());
        RecyclerView list = screen.findViewById(ViewIds.overlayList);
        TestData.layout(list);
        ImageView layer = screen.findViewById(ViewIds.borderImage);
        SeekBar opacity = screen.findViewById(ViewIds.borderSeekBar);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.thumbnail).performClick();
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(30, opacity.getProgress());
        assertEquals(76, layer.getImageAlpha());
        CropTest.await(() -> layer.getDrawable() != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.thumbnail).performClick();
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(0, opacity.getProgress());
    }

    @Test
    public void saveWritesAPngIntoTheGalleryFolderAndOpensTheSavedImage() throws Exception {
        shadowOf(screen).clickMenuItem(ViewIds.actionSave);
        Intent[] next = new Intent[1];
        CropTest.await(() -> (next[0] = shadowOf(screen).peekNextStartedActivity()) != null);
        assertEquals(SaveActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra(ProgressDialogs.EXTRA_SHOW_RATE, false));
        Uri saved = next[0].getParcelableExtra("filepath123");
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(saved,
                new String[] {MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.RELATIVE_PATH}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/png", row.getString(0));
            assertTrue(row.getString(1).contains(ProgressDialogs.folderName));
        }
    }
}
