/*
 * Draws one bitmap through a single Matrix that maps bitmap pixels to view pixels, and drawing,
 * hit testing, corner lookup and gestures all read or change that matrix. First placement waits
 * until both a bitmap and a view size exist, and any of onSizeChanged, onDraw or onTouchEvent may
 * trigger it. Touches report back through OperationListener, which must be set before a touch
 * lands on the sticker.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * One image sticker over the editor's canvas. One finger moves it, two fingers scale and rotate
 * it. In edit mode it shows a border and a delete handle at its top-left corner.
 */
public class StickerView extends View {
    public interface OperationListener {
        void onRemove();

        void onMoveToFront(StickerView stickerView);

        void onSelect(StickerView stickerView);
    }

    /**
     * Radius in pixels of the drawn delete handle; the touch test accepts 1.5 times this, so 36
     * pixels.
     */
    private static final float HANDLE_RADIUS = 24f;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * False until place() has set the matrix; setBitmap clears it so that a new bitmap is centred
     * again.
     */
    private boolean placed;
    private OperationListener listener;
    /**
     * Previous finger position for one-finger drags, and previous finger spacing and angle for
     * two-finger gestures, so that each move applies only the change since the last event.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
    }

    public void setImageResource(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // Drawables with no intrinsic size report -1, so both sides are clamped to at least one
        // pixel before the bitmap is created.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(b));
        setBitmap(b);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** The sticker's corners on screen: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        // mapPoints overwrites the array in place, so the corners come back already scaled,
        // rotated and moved.
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the sticker at half the view's width the first time the view has a size. */
    private void place() {
        // Example: a 1000×800 view and a 200×100 bitmap give scale 2.5, a 500×250 sticker and a
        // translation of (250, 275), which centres it.
        if (placed || bitmap == null || getWidth() == 0) return;
        float scale = getWidth() / 2f / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, closing the outline with
                // four edges.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(p[0], p[1], HANDLE_RADIUS, handlePaint);
        }
    }

    private boolean contains(float x, float y) {
        // Mapping the touch back through the inverse matrix lets a plain rectangle test work for a
        // rotated or scaled sticker.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(pt[0], pt[1]);
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        place();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = corners();
                // The handle is checked before the body because the handle is centred on a corner
                // and lies partly outside the bitmap, where contains() would miss it.
                if (inEdit && Math.hypot(event.getX() - p[0], event.getY() - p[1]) <= HANDLE_RADIUS * 1.5) {
                    listener.onRemove();
                    return true;
                }
                // Returning false lets the touch fall through to views below, and Android then
                // sends this view no more events from that gesture.
                if (!contains(event.getX(), event.getY())) return false;
                if (!inEdit) listener.onSelect(this);
                listener.onMoveToFront(this);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the baseline; a third finger leaves it unchanged.
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event), a = angle(event);
                    float cx = (event.getX(0) + event.getX(1)) / 2, cy = (event.getY(0) + event.getY(1)) / 2;
                    // Scaling and rotation pivot on the fingers' midpoint. Example: a spacing
                    // change from 100 to 150 pixels scales by 1.5, and the guard skips scaling
                    // when the last spacing was zero. An angle wrap from 179 to -179 degrees gives
                    // -358, which looks the same as +2.
                    if (lastDistance > 0) matrix.postScale(d / lastDistance, d / lastDistance, cx, cy);
                    matrix.postRotate(a - lastAngle, cx, cy);
                    lastDistance = d;
                    lastAngle = a;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the drag origin moves to the finger that stays,
                // so the next one-finger move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                return true;
        }
    }
}
