// Stand-in for Firebase Remote Config, which no registry here serves. There is no config
// server: the defaults read from the app's XML resource are the values, as they are on a device
// before its first fetch.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** With no fetches here, the fetch interval has nothing to govern. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Reads a defaults file: entries of a key and a value under defaultsMap. A resource that
     * cannot be read leaves the values as they were.
     */
    public void setDefaultsAsync(int resourceId) {
        // Read at once on the calling thread, and no Task is returned, unlike Firebase's
        // asynchronous call.
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext()
                .getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) key = parser.getText().trim();
                    else if (tag.equals("value")) value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** No server answers here, so the active values stay the defaults. */
    public void fetchAndActivate() {
    }

    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        // "t" and "y" give false here, though Firebase counts them true; any other text, or a
        // missing key, is false.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
