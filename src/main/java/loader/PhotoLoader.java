/*
 * Queries every external image through the content resolver, newest first, and builds an ordered
 * map from album name to photos, which it hands to the callback in one call on the caller's
 * thread. Each Photo instance goes into two lists: the all-photos list and its own album's list.
 */
package loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import model.Photo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads the device's images from MediaStore, grouped by album. */
public abstract class PhotoLoader {
    public static final String ALL_PHOTOS = "All Photos";

    public interface Callback {
        void onAlbumsLoaded(Map<String, List<Photo>> albums);
    }

    /**
     * Without permission nothing is read and the callback is not called. With it, the map holds
     * "All Photos" first (every image, newest first) and then one entry per album.
     */
    public static void loadAlbums(Context context, boolean granted, Callback callback) {
        if (!granted) return;
        // A LinkedHashMap keeps insertion order, so the all-photos entry stays first and the
        // albums follow in the order their newest image appears.
        Map<String, List<Photo>> albums = new LinkedHashMap<>();
        List<Photo> all = new ArrayList<>();
        albums.put(ALL_PHOTOS, all);
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
        };
        // A null cursor is allowed: try-with-resources skips closing it and the loop guard stops
        // at once, so the callback then gets only an empty all-photos list.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                String uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
                // Images with no bucket name are grouped under "Other".
                Photo photo = new Photo(uri, album == null ? "Other" : album, date);
                all.add(photo);
                albums.computeIfAbsent(photo.getAlbum(), name -> new ArrayList<>()).add(photo);
            }
        }
        callback.onAlbumsLoaded(albums);
    }
}
