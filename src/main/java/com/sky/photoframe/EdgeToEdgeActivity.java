/*
 * Abstract base activity whose onCreate, after the superclass call, lays the window out behind the
 * system bars on releases newer than API 34. It also makes those bars transparent and hides them
 * until the user swipes. The lifecycle overrides below only forward to AppCompatActivity.
 */
package com.sky.photoframe;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class EdgeToEdgeActivity extends AppCompatActivity {

    private void applyEdgeToEdge() {
        // Passing false lets content draw under the status and navigation bars, so layouts must
        // handle the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // set status and navigation bar colors to transparent
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), decorView);
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        // Bars hidden here reappear briefly after a swipe from the screen edge and then hide
        // again.
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is strictly greater than UPSIDE_DOWN_CAKE (34), so only API 35 and later take
        // this path; older releases keep the default window layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            applyEdgeToEdge();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
