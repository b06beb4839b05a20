/*
 * Exercises the frame grid of SelectFrameActivity. Frames come from a fake database under
 * ProgressDialogs.TEMPLATE_CATEGORY and are shown newest first. They are stored in PreferenceStore
 * together with the day they were fetched, then served from that store for the rest of that day,
 * even if the database is gone. Each test sets its database and preferences before open(), which
 * also drains the main looper so that loading and dialog callbacks have run before any assertion.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sky.photoframe.customgallery.MyGalleryActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import utils.ProgressDialogs;

/** J3: the frame list from the database, its day cache, offline text and a tap on a frame. */
@RunWith(RobolectricTestRunner.class)
public class FrameListTest {
    /**
     * Three distinct image paths, so a path carried in an intent shows which frame was tapped.
     */
    private String first, second, third;

    @Before
    public void setUp() throws Exception {
        PreferenceStore.initPreferences(RuntimeEnvironment.getApplication());
        first = TestData.png("f1", 20, 20, Color.RED);
        second = TestData.png("f2", 20, 20, Color.GREEN);
        third = TestData.png("f3", 20, 20, Color.BLUE);
    }

    private static SelectFrameActivity open() {
        SelectFrameActivity activity = Robolectric.buildActivity(SelectFrameActivity.class).setup().get();
        // Runs work posted during startup, such as adapter updates and dialog dismissal.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void framesShowNewestFirstAreCachedAndTheCacheServesTheSameDay() throws Exception {
        // With no stored day yet, this first open loads the single frame from the database.
        TestData.database("{\"" + ProgressDialogs.TEMPLATE_CATEGORY + "\": {" + TestData.frame("1", first) + "}}");
        assertEquals(1, ((RecyclerView) open().findViewById(R.id.recyclerViewCategory)).getAdapter().getItemCount());

        // A stored day other than today forces the next open to refetch instead of reusing the
        // one-frame list saved just above.
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "TEMPLATECATEGORYDATAPORTDATE", "2000-01-01");
        File db = TestData.database("{\"" + ProgressDialogs.TEMPLATE_CATEGORY + "\": {"
                + TestData.frame("1", first) + ", " + TestData.frame("2", second) + ", " + TestData.frame("3", third) + "}}");
        SelectFrameActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewCategory);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The saved list is newest first: fid "3" sits at index 0 and fid "1" at index 2. The cast
        // is unchecked.
        List<FrameModel> cached = (List<FrameModel>) PreferenceStore.getObject(activity, "CATEGORYTEMPLATE");
        assertEquals("3", cached.get(0).fid);
        assertEquals("1", cached.get(2).fid);
        // After a fetch, the day key holds today's date.
        assertEquals(ProgressDialogs.getCurrentDate(), PreferenceStore.getString(activity, "TEMPLATECATEGORYDATAPORTDATE"));

        // With the database deleted and the day now current, three items on this open can only
        // come from the stored list.
        assertTrue(db.delete());
        RecyclerView again = open().findViewById(R.id.recyclerViewCategory);
        assertEquals(3, again.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheEmptyText() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the activity show empty_text, and it must not leave the wait
        // dialog open.
        shadowOf(manager).setActiveNetworkInfo(null);
        SelectFrameActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyCategoryClosesTheWaitDialog() throws Exception {
        // A category with no entries must still close the wait dialog.
        TestData.database("{\"" + ProgressDialogs.TEMPLATE_CATEGORY + "\": {}}");
        open();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingAFrameAsksForMediaAccessThenOpensThePicker() throws Exception {
        TestData.database("{\"" + ProgressDialogs.TEMPLATE_CATEGORY + "\": {"
                + TestData.frame("1", first) + ", " + TestData.frame("2", second) + "}}");
        SelectFrameActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewCategory);
        TestData.layout(grid);

        // Without media permission, the first tap only requests READ_MEDIA_IMAGES.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once granted, the same tap opens the picker. Position 0 is the newest frame, fid "2", so
        // its path, second, travels under "Drawable" with selectionType 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyGalleryActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(second, picker.getStringExtra("Drawable"));
        assertEquals(1, picker.getIntExtra("selectionType", 0));
    }
}
