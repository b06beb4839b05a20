/*
 * Keeps app settings in one private SharedPreferences file named appSticker, through a static
 * handle shared by every method. Each getter and putter first opens the handle from the context it
 * receives if needed. It then reads with a default or writes through an editor, and does nothing
 * when no handle can be made. Objects travel as strings: putObject passes them through
 * ObjectCodec.serialize, and getObject restores them with ObjectCodec.deserialize.
 */
package com.sky.photoframe;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * One SharedPreferences handle serves all calls. It stays null until initPreferences gets a
 * non-null context; each call below sets it first when it is still null.
 */
public abstract class PreferenceStore {
    private static SharedPreferences sharedPrefs;

    /**
     * A missing key gives 0, and so does a null context while the store is unset.
     */
    public static int getInt(Context context, String key) {
        if (sharedPrefs == null)
            initPreferences(context);
        SharedPreferences prefs = sharedPrefs;
        int val = 0;

        if (prefs != null) {
            // getInt throws ClassCastException when the key holds a value of another type, such as
            // one written by putString.
            val = prefs.getInt(key, 0);
        }
        else {
            // This branch is reached only when context is null, because initPreferences sets the
            // handle for any other context, so this second call also leaves the handle unset.
            initPreferences(context);
        }

        return val;
    }

    /**
     * Returns "" for an absent key.
     */
    public static String getString(Context context, String key) {
        if (sharedPrefs == null)
            initPreferences(context);
        String val = "";

        if (sharedPrefs != null) {
            val = sharedPrefs.getString(key, "");
        }
        else {
            initPreferences(context);
        }

        return val;
    }

    public static Object getObject(Context context, String key) {
        if (sharedPrefs == null)
            initPreferences(context);
        Object data = null;

        if (sharedPrefs != null) {
            // A missing key reads as "", which deserialize turns into null, just as it does for
            // any string it cannot read.
            data = ObjectCodec.deserialize(sharedPrefs.getString(key, ""));
        } else {
            initPreferences(context);
        }

        return data;
    }

    public static void initPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. Once the handle is set, later calls reuse it whatever
        // context they pass.
        if (context != null)
            sharedPrefs = context.getSharedPreferences("appSticker", 0);
    }

    /**
     * apply() writes asynchronously.
     */
    public static void putInt(Context context, String key, int value) {
        if (sharedPrefs == null)
            initPreferences(context);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key, value);
            // Reads made right after this call already see the new value, because apply updates
            // the in-memory copy at once.
            editor.apply();
        } else {
            initPreferences(context);
        }
    }

    public static void putString(Context context, String key, String value) {
        if (sharedPrefs == null)
            initPreferences(context);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            editor.apply();
        } else {
            initPreferences(context);
        }
    }

    public static void putBoolean(Context context, String key, boolean flag) {
        if (sharedPrefs == null)
            initPreferences(context);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key, flag);
            editor.apply();
        } else {
            initPreferences(context);
        }
    }

    public static void putObject(Context context, String key, Serializable value) {
        if (sharedPrefs == null)
            initPreferences(context);
        if (sharedPrefs != null) {
            try {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // serialize returns "" for a null or unserializable value, so the key then holds
                // "" and getObject later returns null for it.
                editor.putString(key, ObjectCodec.serialize(value));
                editor.apply();
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
        else {
            initPreferences(context);
        }
    }
}
