/*
 * Covers launch through Splash and the home screen, SelectImageActivity. Splash must end by
 * starting home and finishing. If it is paused while waiting, it records startPending and starts
 * home exactly once on the next resume. Home buttons open their screens or ACTION_VIEW and
 * ACTION_SEND intents, and back shows an exit sheet. The notification permission is asked for at
 * launch, or only after an explanation sheet when a rationale is due.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J1 launch and J2 home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest {

    @Test
    public void splashGetsConsentInitialisesAdsAndOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        // Polls at most 100 times. Each round sleeps for real time so the background work can
        // progress, then runs up to 500 ms of main-looper time so its posted result is delivered.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50); // ads are initialised on a background thread
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashPausedDuringItsWaitOpensHomeOnceOnResume() throws Exception {
        // Paused straight after setup, so the splash wait ends while the activity cannot start
        // home.
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup().pause();
        Splash splash = controller.get();
        Field pending = Splash.class.getDeclaredField("startPending");
        pending.setAccessible(true);
        // startPending turning true shows the splash tried to leave while paused.
        CropTest.await(() -> {
            try {
                return pending.getBoolean(splash);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(SelectImageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second pause and resume must start nothing, because the first resume consumed the
        // pending start.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the intent from
     * its own click.
     */
    private static Intent clickAndGetIntent(SelectImageActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenTheirScreensAndIntents() {
        SelectImageActivity home = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        // SDK 35 without the notification permission: the launcher asks for it.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Drains any intent queued during setup, so the first button check reads its own intent.
        shadowOf(home).getNextStartedActivity();

        assertEquals(SelectFrameActivity.class.getName(), clickAndGetIntent(home, R.id.frame_button).getComponent().getClassName());
        assertEquals(GalleryActivity.class.getName(), clickAndGetIntent(home, R.id.gallery_button).getComponent().getClassName());
        Intent rate = clickAndGetIntent(home, R.id.rateus_button);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sky.photoframe", rate.getDataString());
        assertEquals(Intent.ACTION_VIEW, clickAndGetIntent(home, R.id.more_button).getAction());
        Intent share = clickAndGetIntent(home, R.id.share_button);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Frame"));
    }

    @Test
    public void backShowsExitSheetAndOkClosesTheApp() {
        ActivityController<SelectImageActivity> controller = Robolectric.buildActivity(SelectImageActivity.class).setup();
        SelectImageActivity home = controller.get();
        home.getOnBackPressedDispatcher().onBackPressed();
        // The exit sheet appears only after the main looper has run.
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedBeforeShowsTheExplanationFirstAndAllowAsks() {
        // With a rationale due, the activity must not request at launch. It first shows a sheet
        // whose allow button makes the request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        SelectImageActivity home = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        assertEquals(null, shadowOf(home).getLastRequestedPermission());
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.allow).performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}
