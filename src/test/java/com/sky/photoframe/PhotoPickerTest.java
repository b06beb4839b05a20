/*
 * Drives MyGalleryActivity over images added to MediaStore with addPhoto. Without media
 * permission, a prompt is shown that requests it. With permission, the grid lists photos newest
 * first, and the album title opens a popup that switches albums. selectionType 1 sends the pick
 * and the frame path to CropActivity, while selectionType 4 returns the pick as a result. Tests
 * that need the grid grant the permission before open(), so it is in place when the activity
 * starts.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sky.photoframe.customgallery.CropActivity;
import com.sky.photoframe.customgallery.MyGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J4: the photo picker over MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** Adds an image to MediaStore, in the given album, added at the given second. */
    static Uri addPhoto(String album, String name, long dateAdded) throws Exception {
        // Adds the image under "Pictures/" plus the album name, then overwrites DATE_ADDED, given
        // in seconds, to fix the order. With 2000 against 1000, "new.png" is the newest.
        Uri uri = TestData.mediaImage("Pictures/" + album, name);
        ContentValues date = new ContentValues();
        date.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, date, null, null);
        return uri;
    }

    /**
     * The "Drawable" value is only checked to pass through unchanged to the cropper.
     */
    private static MyGalleryActivity open(int selectionType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGalleryActivity.class)
                .putExtra("selectionType", selectionType).putExtra("Drawable", "frame.png");
        MyGalleryActivity activity = Robolectric.buildActivity(MyGalleryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void withoutPermissionThePromptAsksForIt() {
        MyGalleryActivity activity = open(1);
        // No permission was granted, so the prompt shows, and tapping its card requests
        // READ_MEDIA_IMAGES.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permission_prompt).getVisibility());
        activity.findViewById(R.id.promptCard).performClick();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void pickingTheNewestPhotoAndDoneOpensTheCropper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        addPhoto("Camera", "old.png", 1000);
        Uri newest = addPhoto("Trips", "new.png", 2000);
        MyGalleryActivity activity = open(1);

        // Done with nothing selected only shows a toast and starts nothing.
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals("Select a photo", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = activity.findViewById(R.id.rc_photos);
        assertEquals(2, grid.getAdapter().getItemCount());
        TestData.layout(grid);
        // Position 0 is the photo with the larger DATE_ADDED, so its URI must reach the cropper.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.btnDone).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(newest.toString(), crop.getStringExtra("imageUri"));
        assertEquals("frame.png", crop.getStringExtra("Drawable"));
    }

    @Test
    public void theAlbumTitleOpensTheAlbumListAndAPickShowsThatAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        addPhoto("Camera", "one.png", 1000);
        MyGalleryActivity activity = open(1);
        TextView title = activity.findViewById(R.id.tv_album_title);
        assertEquals("All Photos", title.getText().toString());
        // One photo gives two album entries. Picking position 1 sets the title to that album's
        // name and must dismiss the popup.
        activity.findViewById(R.id.content_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView albums = popup.getContentView().findViewById(R.id.rv_albums);
        assertEquals(2, albums.getAdapter().getItemCount());
        TestData.layout(albums);
        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Pictures", title.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void theEditorsPickReturnsTheSelectedUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Uri photo = addPhoto("Camera", "one.png", 1000);
        // In mode 4, done_icon rather than btnDone finishes with RESULT_OK and the picked URI
        // under "SELECTED_URI".
        MyGalleryActivity activity = open(4);
        RecyclerView grid = activity.findViewById(R.id.rc_photos);
        TestData.layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.done_icon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.toString(), shadowOf(activity).getResultIntent().getStringExtra("SELECTED_URI"));
    }
}
