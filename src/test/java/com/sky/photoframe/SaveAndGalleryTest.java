/*
 * Drives the save screen and the gallery list under Robolectric against real MediaStore rows. Each
 * test inserts small PNGs under the app's DCIM folder and opens SaveActivity with the image uri,
 * the "isfrom_gallery" flag and the show-rate extra. It then idles the main looper so posted work
 * has run, and reads results from the activities the shadow recorded as started, the latest toast
 * or dialog, the content resolver and shared preferences.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import utils.ProgressDialogs;

/** J10 the saved image and J11 My Creation. */
@RunWith(RobolectricTestRunner.class)
public class SaveAndGalleryTest {

    @Before
    public void setUp() {
        PreferenceStore.initPreferences(RuntimeEnvironment.getApplication());
        // Marks the read permission as held, so the screens find it granted and never have to ask
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Saves a PNG into the app's gallery folder as the edit-frame screen does. */
    private static Uri saved(String name) throws Exception {
        // Both items in the last test's gallery come from this folder: two images saved here give
        // an adapter count of 2.
        return TestData.mediaImage("DCIM/" + ProgressDialogs.folderName, name);
    }

    private static SaveActivity open(Uri image, boolean rate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("filepath123", image).putExtra("isfrom_gallery", "No")
                .putExtra(ProgressDialogs.EXTRA_SHOW_RATE, rate);
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        // Runs up to one second of posted work. The rate tests look for the prompt right after
        // this returns, so the prompt must already be showing by then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void theImageIsSharedToAnInstalledAppOrAToastSaysItIsMissing() throws Exception {
        Uri image = saved("a.png");
        SaveActivity activity = open(image, false);
        CropTest.await(() -> ((ImageView) activity.findViewById(R.id.photoview_save)).getDrawable() != null);

        activity.findViewById(R.id.iv_share).performClick();
        // The share button goes through a chooser, and the SEND intent it wraps must carry the
        // same uri as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(image, shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so the first tap finds no WhatsApp and must fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("No App Found", ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        activity.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteYesRemovesTheImageAndGoesHome() throws Exception {
        Uri image = saved("b.png");
        SaveActivity activity = open(image, false);
        // Delete asks first, and the positive button of the newest dialog is the confirmation.
        shadowOf(activity).clickMenuItem(R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        try (Cursor row = activity.getContentResolver().query(image, null, null, null, null)) {
            // An empty cursor for the old uri shows the row was removed from MediaStore.
            assertFalse(row.moveToFirst());
        }
        assertEquals(SelectImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog rateDialog(SaveActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds the rate button counts, so any other latest dialog
        // reads as no prompt (null).
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rate_button) != null ? dialog : null;
    }

    @Test
    public void ratingPromptStoresFiveStarsAndCountsTwo() throws Exception {
        SaveActivity activity = open(saved("c.png"), true);
        Dialog prompt = rateDialog(activity);
        ((RatingBar) prompt.findViewById(R.id.ratingBar_rd)).setRating(5);
        prompt.findViewById(R.id.rate_button).performClick();
        // Five stars must set the rated flag in the "appSticker" preferences and start a VIEW
        // intent.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("appSticker", 0).getBoolean(ProgressDialogs.KEY_IS_RATED, false));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // A second save screen still shows the prompt after a five-star rating; after this one is
        // rated 2, the shown count read back must be 1.
        SaveActivity again = open(saved("d.png"), true);
        Dialog second = rateDialog(again);
        ((RatingBar) second.findViewById(R.id.ratingBar_rd)).setRating(2);
        second.findViewById(R.id.rate_button).performClick();
        assertEquals(1, PreferenceStore.getInt(again, ProgressDialogs.KEY_RATE_SHOWN_COUNT));
    }

    @Test
    public void noRatingPromptOverTheLimit() throws Exception {
        // A shown count of 3 is treated as past the limit, so even with rate=true the screen must
        // open without the prompt.
        PreferenceStore.putInt(RuntimeEnvironment.getApplication(), ProgressDialogs.KEY_RATE_SHOWN_COUNT, 3);
        SaveActivity activity = open(saved("e.png"), true);
        assertNull(rateDialog(activity));
    }

    @Test
    public void myCreationListsSavedImagesAndOpensOne() throws Exception {
        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(ViewIds.emptyView).getVisibility());

        saved("one.png");
        Uri second = saved("two.png");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(ViewIds.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Without a layout pass the list has no view holders, and position 1 would give null.
        TestData.layout(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.imageView).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(second, open.getParcelableExtra("filepath123"));
        assertEquals("Yes", open.getStringExtra("isfrom_gallery"));
        // The default of true makes a missing extra fail: opening from the gallery must pass false
        // along with the "Yes" flag.
        assertFalse(open.getBooleanExtra(ProgressDialogs.EXTRA_SHOW_RATE, true));
    }
}
