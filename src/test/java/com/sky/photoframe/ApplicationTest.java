/*
 * Robolectric tests of app-wide pieces: the application's remote-config values, its bitmap cache
 * and its app-open ad retry, PreferenceStore's lazy setup, and ProgressDialogs.scaleBitmap.
 * Private fields are read or cleared through reflection, so renaming those fields breaks these
 * tests.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import utils.ProgressDialogs;

/** J12 and the app-wide rules every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void applicationStartsWithDefaultsCacheAndAppOpenAdsThatRetryOnce() throws Exception {
        // Robolectric creates the manifest's application class, so this cast fails unless
        // PhotoFrameApplication is the registered application.
        PhotoFrameApplication app = (PhotoFrameApplication) RuntimeEnvironment.getApplication();
        // The test expects these config values at start-up, while the showStartSplash field itself
        // stays false.
        assertTrue(PhotoFrameApplication.remoteConfig.getBoolean("com_skyphotoeditor_gardenphotoeditor_StartSplash"));
        assertEquals(2L, PhotoFrameApplication.remoteConfig.getLong("com_skyphotoeditor_gardenphotoeditor_rate_on_save_photo_screen_time"));
        assertFalse(PhotoFrameApplication.showStartSplash);

        assertSame(app, PhotoFrameApplication.getInstance());
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Clearing the cache first leaves it holding only this bitmap, so its size is exactly this
        // bitmap's share.
        app.clearCache();
        app.cacheBitmap("FrameFinal", bitmap);
        // ARGB_8888 uses four bytes per pixel, so 64 × 64 × 4 = 16,384 bytes, which is 16
        // kilobytes.
        assertSame(bitmap, PhotoFrameApplication.getInstance().getCachedBitmap("FrameFinal"));
        // The cache's limit is in kilobytes: a 64×64 ARGB bitmap counts 16.
        assertEquals(16, ((LruCache<?, ?>) field(PhotoFrameApplication.class, null, "imageCache")).size());

        // Robolectric starts no manifest provider: start androidx.startup's as Android would.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.sky.photoframe.androidx-startup");
        // Coming to the foreground asks for an app-open ad: no fill, one retry, then it stops.
        Robolectric.buildActivity(SelectImageActivity.class).setup();
        // The process must be in the foreground before the ad manager is checked.
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        PhotoFrameApplication.AppOpenAdManager manager = app.appOpenManager;
        // Runs the queued main-thread work, including the result of the ad load, before the
        // manager's private flags are read.
        ShadowLooper.idleMainLooper();
        assertTrue((Boolean) field(manager.getClass(), manager, "isRetrying"));
        assertFalse((Boolean) field(manager.getClass(), manager, "isLoading"));
        assertFalse(manager.isAdAvailable());
    }

    /**
     * A null owner reads a static field.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** As after a restart: the store's handle is unset when the first call comes. */
    private static void unsetStore() throws Exception {
        Field field = PreferenceStore.class.getDeclaredField("sharedPrefs");
        field.setAccessible(true);
        // Nulling the static handle forces PreferenceStore to set itself up again inside the next
        // call.
        field.set(null, null);
    }

    @Test
    public void preferenceStoreReadsAndWritesEvenAsTheFirstCall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The values are written straight to the "appSticker" file, so the test relies on
        // PreferenceStore using that file and on ObjectCodec for stored objects.
        SharedPreferences prefs = app.getSharedPreferences("appSticker", Context.MODE_PRIVATE);
        prefs.edit().putInt("count", 3).putString("name", "saved")
                .putString("list", ObjectCodec.serialize(new ArrayList<>(Arrays.asList("a", "b")))).commit();
        // The handle is cleared before every single call, so each getter and setter is tested as a
        // first call.
        unsetStore();
        assertEquals(3, PreferenceStore.getInt(app, "count"));
        unsetStore();
        assertEquals("saved", PreferenceStore.getString(app, "name"));
        unsetStore();
        assertEquals(Arrays.asList("a", "b"), PreferenceStore.getObject(app, "list"));

        unsetStore();
        PreferenceStore.putInt(app, "count", 4);
        unsetStore();
        PreferenceStore.putString(app, "name", "new");
        unsetStore();
        PreferenceStore.putBoolean(app, "flag", true);
        unsetStore();
        PreferenceStore.putObject(app, "list", new ArrayList<>(Arrays.asList("c")));
        // Reading back through the plain SharedPreferences object shows that the writes reached
        // the same file.
        assertEquals(4, prefs.getInt("count", 0));
        assertEquals("new", prefs.getString("name", ""));
        assertTrue(prefs.getBoolean("flag", false));
        assertEquals(Arrays.asList("c"), ObjectCodec.deserialize(prefs.getString("list", "")));
    }

    @Test
    public void scaleBitmapFitsInsideKeepingAspectRatio() {
        // 400×100 into 200×200 takes scale 0.5, giving 200×50; the tall case is the mirror image.
        Bitmap wide = ProgressDialogs.scaleBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 200, 200);
        assertEquals(200, wide.getWidth());
        assertEquals(50, wide.getHeight());
        Bitmap tall = ProgressDialogs.scaleBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 200, 200);
        assertEquals(50, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }
}
