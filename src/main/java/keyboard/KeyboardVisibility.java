package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Tells a listener when the soft keyboard opens or closes over an activity. */
public abstract class KeyboardVisibility {
    public interface KeyboardVisibilityEventListener {
        void onVisibilityChanged(boolean isOpen);
    }

    /**
     * Watches the layout of the activity's content: the keyboard counts as open when it hides
     * more than 15% of the root view's height. The listener hears only changes, until the owner
     * is destroyed.
     */
    public static void setEventListener(Activity activity, LifecycleOwner owner, KeyboardVisibilityEventListener listener) {
        View root = activity.findViewById(android.R.id.content).getRootView();
        boolean[] open = {false};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getHeight();
            boolean isOpen = height > 0 && height - visible.bottom > height * 0.15f;
            if (isOpen != open[0]) {
                open[0] = isOpen;
                listener.onVisibilityChanged(isOpen);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }
}
