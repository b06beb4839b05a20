/*
 * Opens CropActivity on a small generated PNG, presses save and checks both outcomes. Without edit
 * mode, it writes the crop into the save folder, caches it and starts MainActivity. In edit mode,
 * it finishes with the cropped file's uri. EditFrameTest also uses await.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.sky.photoframe.customgallery.CropActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J5: cropping the picked photo. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** Lets the main looper and the loaders' threads run until the condition holds. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 30 ms for background threads and advances the main looper by 100 ms,
        // for at most 300 rounds. The final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static CropActivity open(boolean edit) throws Exception {
        String photo = TestData.png("photo", 60, 40, Color.MAGENTA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("imageUri", Uri.fromFile(new File(photo)).toString())
                .putExtra("Drawable", "frame.png")
                .putExtra("isEdit", edit);
        // A click listener on the save button is taken as the sign that the screen has finished
        // loading.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        await(() -> activity.findViewById(ViewIds.saveButton).hasOnClickListeners());
        return activity;
    }

    @Test
    public void saveWritesTheCropCachesItAndOpensTheEditor() throws Exception {
        CropActivity activity = open(false);
        activity.findViewById(ViewIds.saveButton).performClick();
        Intent[] editor = new Intent[1];
        // Lambdas can capture only effectively final locals, so the started intent is passed out
        // through a one-element array.
        await(() -> (editor[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), editor[0].getComponent().getClassName());
        assertEquals("frame.png", editor[0].getStringExtra("Drawable"));
        File[] saved = new File(activity.getFilesDir(), utils.ProgressDialogs.folderName).listFiles();
        // Exactly one file is expected, so a save writes one image and leaves no other files.
        assertEquals(1, saved.length);
        assertEquals(Uri.fromFile(saved[0]).toString(), editor[0].getStringExtra("imageUri"));
        assertNotNull(PhotoFrameApplication.getInstance().getCachedBitmap("CreatedPic"));
    }

    @Test
    public void editModeReturnsTheCroppedFile() throws Exception {
        CropActivity activity = open(true);
        activity.findViewById(ViewIds.saveButton).performClick();
        // Finishing is the sign that the result has been set.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri cropped = Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("croppedImageUri"));
        // The returned uri must name a file that exists, not just be present.
        assertTrue(new File(cropped.getPath()).isFile());
    }
}
