/*
 * Covers the effects screen and the bitmap arithmetic beneath it. The screen reads the picture
 * cached as "FrameFinal" and fills 37 views, whose ids come from FilterTable, with thumbnail
 * backgrounds. It applies an effect on tap, and on done it replaces the cached picture and
 * finishes with RESULT_OK. The FontMetricsPaint shadow is installed for the whole class so that
 * text width grows with text size. The other tests call ImgView, BitmapOps and PhotoFilters
 * directly on solid bitmaps, where the expected pixels follow from simple formulas.
 */
package com.sky.photoframe.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sky.photoframe.CropTest;
import com.sky.photoframe.PhotoFrameApplication;
import com.sky.photoframe.R;
import com.sky.photoframe.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import filterpresets.FilterTable;

/** J9: the effects screen, and the pixel rules its effects rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FontMetricsPaint.class)
public class EffectsTest {

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap background(Filters_Act screen, int slot) {
        ImageView view = screen.findViewById(new FilterTable().viewIds[slot]);
        // Assumes that each slot's background is a BitmapDrawable.
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    @Test
    public void thumbnailsPreviewOpacityAndDoneReplaceTheCachedPicture() throws Exception {
        Bitmap picture = solid(120, 90, Color.rgb(200, 120, 40));
        PhotoFrameApplication.getInstance().cacheBitmap("FrameFinal", picture);
        Filters_Act screen = Robolectric.buildActivity(Filters_Act.class).setup().get();
        // Each view starts with the same placeholder and ends with its own thumbnail.
        CropTest.await(() -> {
            // Bitmaps are compared by identity, so 37 distinct objects mean no slot still holds
            // the shared placeholder, even if two thumbnails look alike.
            java.util.Set<Bitmap> thumbnails = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
            for (int slot = 0; slot < 37; slot++) thumbnails.add(background(screen, slot));
            return thumbnails.size() == 37;
        });

        screen.findViewById(new FilterTable().viewIds[5]).performClick();
        // Choosing an effect resets the opacity to 50, and the wait then lets its progress dialog
        // close.
        assertEquals(50, ((SeekBar) screen.findViewById(ViewIds.opacitySeekBar)).getProgress());
        CropTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // After a change, back must ask in a dialog instead of closing, and dismissing that dialog
        // keeps the screen open.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(ViewIds.doneButton).performClick();
        CropTest.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotSame(picture, PhotoFrameApplication.getInstance().getCachedBitmap("FrameFinal"));
    }

    @Test
    public void withoutAChangeBackCloses() throws Exception {
        PhotoFrameApplication.getInstance().cacheBitmap("FrameFinal", solid(40, 40, Color.GRAY));
        Filters_Act screen = Robolectric.buildActivity(Filters_Act.class).setup().get();
        // Slots 35 and 36 start on the same placeholder, so once they differ the thumbnails have
        // begun to arrive.
        CropTest.await(() -> background(screen, 36) != background(screen, 35));
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNothingCachedAToastSaysSo() {
        PhotoFrameApplication.getInstance().clearCache();
        Robolectric.buildActivity(Filters_Act.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noImageMessage), ShadowToast.getTextOfLatestToast());
    }

    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50;
        }
        // Pointer i has id i and sits at (xs[i], 50). Times, meta state, device, source and flags
        // are 0, and both precisions are 1.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchOnThePreviewBeforeItHasAnImageIsTaken() {
        ImgView preview = new ImgView(RuntimeEnvironment.getApplication(), null);
        preview.layout(0, 0, 200, 200);
        assertTrue(preview.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20)));
        // Pointer index 1 shifted into the action marks the second finger, at x 100, going down.
        assertTrue(preview.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 100)));
        // The fingers move from 80 apart to 140 apart, a spread, on a view that has no image, and
        // each event must still be consumed.
        assertTrue(preview.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 150)));
    }

    @Test
    public void levelsBlendAndBrightnessArithmetic() {
        BitmapOps ops = new BitmapOps();
        Bitmap levels = ops.adjustLevels(solid(1, 1, Color.rgb(150, 50, 255)), 50, 250, 0, 100, 0, 255, 0);
        assertEquals(Color.rgb(128, 128, 255), levels.getPixel(0, 0));

        Bitmap base = solid(2, 1, Color.rgb(255, 128, 0));
        Bitmap top = solid(2, 1, Color.rgb(128, 128, 128));
        // Multiply is a*b/255 per channel: 255*128/255 = 128, 128*128/255 ≈ 64, and 0 stays 0.
        assertEquals(Color.rgb(128, 64, 0), ops.blend(base, top, BitmapOps.MULTIPLY).getPixel(0, 0));
        // Screen is 255 - (255-a)(255-b)/255: red stays 255, green is 255 - 127*127/255 ≈ 192, and
        // blue is 255 - 255*127/255 = 128.
        assertEquals(Color.rgb(255, 192, 128), ops.blend(base, top, BitmapOps.SCREEN).getPixel(1, 0));
        Bitmap halfTop = solid(2, 1, Color.argb(128, 0, 0, 0));
        // A black top at alpha 128 keeps 127/255 of the base, so 255 becomes 127 and 128 becomes
        // about 64.
        assertEquals(Color.rgb(127, 64, 0), ops.combine(base, halfTop).getPixel(0, 0));

        Bitmap bright = ops.adjustBrightness(solid(1, 1, Color.rgb(100, 100, 250)), 1.5f, 0.5f, 1.1f, 1f);
        // Each channel is scaled by its factor and clamped: 100*1.5 = 150, 100*0.5 = 50, and
        // 250*1.1 = 275, which is capped at 255.
        assertEquals(Color.rgb(150, 50, 255), bright.getPixel(0, 0));
    }

    @Test
    public void effectsKeepThePictureSizeAndGrayscaleIsGray() {
        PhotoFilters effects = new PhotoFilters(RuntimeEnvironment.getApplication());
        Bitmap picture = solid(30, 20, Color.rgb(200, 100, 50));
        Bitmap gray = effects.applyGrayscale(picture);
        assertEquals(30, gray.getWidth());
        assertEquals(20, gray.getHeight());
        int pixel = gray.getPixel(5, 5);
        // Equal red, green and blue values are what make a pixel gray.
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        Bitmap moody = effects.applyMoody(picture);
        assertEquals(30, moody.getWidth());
        assertEquals(20, moody.getHeight());
    }
}
