package com.sky.photoframe;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

/** Files the screens' tests read: small PNGs and the database stand-in's JSON tree. */
final class TestData {
    private TestData() {
    }

    /** A solid PNG in the app's cache folder; returns its path. */
    static String png(String name, int width, int height, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** One database entry as the app stores frames. */
    static String frame(String fid, String url) {
        return "\"" + fid + "\": {\"fid\": \"" + fid + "\", \"furl\": \"" + url + "\", \"fthumburl\": \"" + url + "\"}";
    }

    /** Writes the JSON tree and points the database stand-in at it. */
    static File database(String json) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "database.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("photoframe.database", file.getAbsolutePath());
        return file;
    }
}
