/*
 * Static helpers shared by the app's screens. The only state is one progress dialog held in a
 * static field, which show() replaces and dismiss() clears. The other members are string keys and
 * stateless helpers for dates, drawable names, bitmaps and files.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sky.photoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: the one progress dialog, the frame-cache date rule, the database paths, the
 * save folder, intent and preference keys, and bitmap helpers.
 */
public abstract class ProgressDialogs {
    /**
     * Path names under which the database's sections are read; EditFrameTest writes its overlay
     * entries under OVERLAYS_PATH.
     */
    public static final String FRAMES_PATH = "Frames";
    public static final String TEMPLATE_CATEGORY = "TemplateCategory";
    public static final String BORDERS_PATH = "Borders";
    public static final String OVERLAYS_PATH = "Overlays";
    public static final String SCRATCHES_PATH = "Scratches";
    /** The folder the edit-frame screen saves into and My Creation lists. */
    public static final String folderName = "PhotoFrame";
    /** Intent extra: true when the save screen may show the rating prompt. */
    public static final String EXTRA_SHOW_RATE = "showRateScreen";
    public static final String KEY_IS_RATED = "isRated";
    public static final String KEY_RATE_SHOWN_COUNT = "rateShownCount";

    private static ProgressDialog dialog;

    /** Type 3 is the wait for an ad; any other type is a plain wait. */
    public static void show(Activity activity, int type) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(type == 3 ? "Loading Ad..." : "Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void setMessage(String message) {
        if (dialog != null) dialog.setMessage(message);
    }

    /** Does nothing when no dialog is showing. */
    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone with its activity
            }
            // The field is cleared even when dismiss threw, so a later show() or setMessage never
            // touches the old dialog.
            dialog = null;
        }
    }

    public static String getCurrentDate() {
        // A fixed pattern with Locale.US gives the same string in every device language, so
        // isExpired can compare stored dates as plain strings.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A cache date is expired when it is empty or not today's. */
    public static boolean isExpired(Context context, String storedDate) {
        // Any stored date other than today's counts as expired, including a future one; the
        // context is not read.
        return storedDate == null || storedDate.isEmpty() || !storedDate.equals(getCurrentDate());
    }

    /** The names of the sticker drawables the app ships (those named sticker_…). */
    public static ArrayList<String> getDrawableIds() {
        ArrayList<String> names = new ArrayList<>();
        // Reads the generated R.drawable fields by reflection, so every drawable whose name starts
        // with the prefix is included.
        for (Field field : R.drawable.class.getFields()) {
            if (field.getName().startsWith("sticker_")) names.add(field.getName());
        }
        // sort(null) uses natural string order, so sticker_10 sorts before sticker_2.
        names.sort(null);
        return names;
    }

    /** Fits the bitmap inside maxWidth × maxHeight, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio is used so that both sides fit, and small bitmaps are enlarged too.
        // Example: 400×100 into 200×200 gives min(0.5, 2) = 0.5, so 200×50.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Writes the bitmap as a PNG into the app's files folder and returns its path, or null. */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        File dir = new File(context.getFilesDir(), folderName);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens the app's store page. */
    public static void rateApp(Activity activity) {
        try {
            // Any failure, such as having no app that can open the link, is printed and otherwise
            // ignored.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
