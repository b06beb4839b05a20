package com.sky.photoframe;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * One SharedPreferences handle serves all calls. It stays null until initPreferences gets a
 * non-null context.
 */
public abstract class PreferenceStore {
    private static SharedPreferences sharedPrefs;

    /**
     * Before the store is set, a read only initializes it and returns 0 without reading the key. A
     * missing key also gives 0.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences prefs = sharedPrefs;
        int val = 0;

        if (prefs != null) {
            val = prefs.getInt(key, 0);
        }
        else {
            initPreferences(context);
        }

        return val;
    }

    /**
     * Returns "" both before initialization and for an absent key.
     */
    public static String getString(Context context, String key) {
        String val = "";

        if (sharedPrefs != null) {
            val = sharedPrefs.getString(key, "");
        }
        else {
            initPreferences(context);
        }

        return val;
    }

    /**
     * An absent key reads as "", which deserialize turns into null.
     */
    public static Object getObject(Context context, String key) {
        Object data = null;

        if (sharedPrefs != null) {
            data = ObjectCodec.deserialize(sharedPrefs.getString(key, ""));
        } else {
            initPreferences(context);
        }

        return data;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. A null context leaves the store unset.
     */
    public static void initPreferences(Context context) {
        if (context != null)
            sharedPrefs = context.getSharedPreferences("appSticker", 0);
    }

    /**
     * If the store is unset, this call only initializes it and the value is not written. apply()
     * writes asynchronously.
     */
    public static void putInt(Context context, String key, int value) {
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key, value);
            editor.apply();
        } else {
            initPreferences(context);
        }
    }

    public static void putString(Context context, String key, String value) {
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            editor.apply();
        } else {
            initPreferences(context);
        }
    }

    public static void putBoolean(Context context, String key, boolean flag) {
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key, flag);
            editor.apply();
        } else {
            initPreferences(context);
        }
    }

    /**
     * serialize returns "" for a null value or a failed write, and that "" reads back as null in
     * getObject.
     */
    public static void putObject(Context context, String key, Serializable value) {
        if (sharedPrefs != null) {
            try {
                SharedPreferences.Editor editor = sharedPrefs.edit();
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
