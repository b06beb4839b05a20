/*
 * Keeps one Matrix for the photo's ImageView and applies it on every move: one finger pans, and
 * two fingers pinch-zoom about their midpoint, with no rotation. Each touch-down also asks the
 * activity to deselect its sticker.
 */
package utils;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sky.photoframe.MainActivity;

/**
 * Moves the editor's photo with one finger and zooms it with two, under the frame. The first
 * touch switches the photo to a matrix that starts from where it is shown.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final MainActivity activity;
    /**
     * This matrix outlives single gestures, so pans and zooms add up across touches.
     */
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastDistance;

    public ImageTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView image = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.deselectSticker();
                // Copying the shown matrix before switching to MATRIX keeps the photo where its
                // old scale type placed it. Later touches skip this step because the type is
                // already MATRIX.
                if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(image.getImageMatrix());
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Every extra finger resets the spacing baseline, so the next move scales from the
                // spacing at that moment.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    if (lastDistance > 0) {
                        // Example: a spacing change from 200 to 100 pixels halves the size; the
                        // guard avoids dividing by a zero spacing.
                        matrix.postScale(d / lastDistance, d / lastDistance,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDistance = d;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                image.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag origin moves to the finger that stays, so lifting one of two fingers
                // does not make the photo jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
