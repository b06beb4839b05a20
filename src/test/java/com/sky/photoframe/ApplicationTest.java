package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import java.lang.reflect.Field;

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
        PhotoFrameApplication app = (PhotoFrameApplication) RuntimeEnvironment.getApplication();
        assertTrue(PhotoFrameApplication.remoteConfig.getBoolean("com_skyphotoeditor_gardenphotoeditor_StartSplash"));
        assertEquals(2L, PhotoFrameApplication.remoteConfig.getLong("com_skyphotoeditor_gardenphotoeditor_rate_on_save_photo_screen_time"));
        assertFalse(PhotoFrameApplication.showStartSplash);

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        app.cacheBitmap("FrameFinal", bitmap);
        assertSame(bitmap, PhotoFrameApplication.getInstance().getCachedBitmap("FrameFinal"));

        // Robolectric starts no manifest provider: start androidx.startup's as Android would.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.sky.photoframe.androidx-startup");
        // Coming to the foreground asks for an app-open ad: no fill, one retry, then it stops.
        Robolectric.buildActivity(SelectImageActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        PhotoFrameApplication.AppOpenAdManager manager = app.appOpenManager;
        ShadowLooper.idleMainLooper();
        assertTrue(field(manager, "isRetrying"));
        assertFalse(field(manager, "isLoading"));
        assertFalse(manager.isAdAvailable());
    }

    private static boolean field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(owner);
    }

    @Test
    public void scaleBitmapFitsInsideKeepingAspectRatio() {
        Bitmap wide = ProgressDialogs.scaleBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 200, 200);
        assertEquals(200, wide.getWidth());
        assertEquals(50, wide.getHeight());
        Bitmap tall = ProgressDialogs.scaleBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 200, 200);
        assertEquals(50, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }
}
