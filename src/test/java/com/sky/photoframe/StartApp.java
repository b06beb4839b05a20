/*
 * Follows the app from its launcher activity for as far as it goes on its own and reports where it
 * ends. Manifest content providers are installed first. In each round, an activity started by
 * class replaces the current one, while intents without a class are only logged. Only the activity
 * reached last is printed, with the visible texts of its whole window in depth-first order.
 */
package com.sky.photoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of starting the app, as Android would, in Robolectric: it launches the
 * manifest's launcher activity, lets time pass on the main looper, follows the activities each
 * one starts, and prints the screen that is showing with its visible texts. Not a test: run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // Robolectric starts no content provider of the manifest by itself.
        for (ProviderInfo provider : packages.getPackageInfo(name, PackageManager.GET_PROVIDERS).providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.setupContentProvider(type, provider.authority);
        }
        Intent intent = packages.getLaunchIntentForPackage(name);
        Activity activity = launch(intent);
        // There are ten rounds. Each one sleeps 100 ms of real time, which gives other threads
        // time, and then advances the main looper by one second, so looper delays of up to about
        // ten seconds are passed.
        for (int second = 0; second < 10; second++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Only the current activity's started intents are read, so after a switch the earlier
            // activity is no longer watched.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            } else if (next != null) {
                System.out.println("Asked the system: " + next.getAction());
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; the loop checks for one on every intent except the launch
        // intent.
        String name = intent.getComponent().getClassName();
        System.out.println("Starting " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // The activity is built with the intent itself, so it sees the extras the previous
        // activity put.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is not visible, which prunes the whole
        // subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
