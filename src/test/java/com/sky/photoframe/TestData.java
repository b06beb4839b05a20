/*
 * Builds fixture data for the screen tests. It writes PNG files to the app cache folder, makes
 * JSON text for frame entries, writes a JSON file and publishes its path as the
 * "photoframe.database" system property, inserts MediaStore image rows, and runs a fixed-size
 * layout pass so that lists have items to tap.
 */
package com.sky.photoframe;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

/** Files the screens' tests read: small PNGs and the database stand-in's JSON tree. */
final class TestData {
    private TestData() {
    }

    /** A solid PNG in the app's cache folder; returns its path. */
    static String png(String name, int width, int height, int color) throws IOException {
        // The .png suffix is added here, and reusing a name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** One database entry as the app stores frames. */
    static String frame(String fid, String url) {
        // Gives one member, not a whole object: frame("f1", "u") yields "f1": {"fid": "f1",
        // "furl": "u", "fthumburl": "u"}. Callers wrap the members in braces and join them with
        // commas.
        return "\"" + fid + "\": {\"fid\": \"" + fid + "\", \"furl\": \"" + url + "\", \"fthumburl\": \"" + url + "\"}";
    }

    /** Writes the JSON tree and points the database stand-in at it. */
    static File database(String json) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "database.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The property stays set for the rest of the JVM, and the file name is fixed, so each call
        // replaces the previous tree.
        System.setProperty("photoframe.database", file.getAbsolutePath());
        return file;
    }

    /** Lays a list out at 480×800 so that its first items have views to tap. */
    static void layout(View view) {
        // EXACTLY specs force 480 by 800 whatever the view asks for, and items below 800 pixels
        // get no view holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Adds a small PNG to MediaStore under the given relative path; returns its uri. */
    static Uri mediaImage(String relativePath, String name) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A new ARGB_8888 bitmap is fully transparent, so every inserted image is a clear 8 by
            // 8 PNG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }
}
