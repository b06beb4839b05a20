/*
 * Immutable value for one image: its content uri as a string, its album name and its MediaStore
 * added time. PhotoLoader shares each instance between two album lists.
 */
package model;

/** One image on the device: its content uri, its album and when it was added (seconds). */
public class Photo {
    private final String uri;
    private final String album;
    private final long date;

    public Photo(String uri, String album, long date) {
        this.uri = uri;
        this.album = album;
        this.date = date;
    }

    public String getUri() {
        return uri;
    }

    public String getAlbum() {
        return album;
    }

    public long getDate() {
        return date;
    }
}
