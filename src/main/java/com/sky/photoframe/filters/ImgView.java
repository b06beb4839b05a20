/*
 * Displays a photo with an effect layer over it and lets the user pinch-zoom and pan both together
 * through one shared Matrix. onTouchEvent dispatches on the masked action. A down saves the matrix
 * and the touch origin. A second finger landing more than 30 px from the first starts zoom mode.
 * Each later move, or a lift after movement, rebuilds imageMatrix from the saved copy by scaling,
 * clamping the scale and translating. onDraw paints the original, if set, through that matrix and
 * then, while enabled, the effect bitmap on top through bitmapPaint, whose alpha is the opacity,
 * so opacity sets how strongly the effect shows. onSizeChanged must run before any zoom step,
 * because the view-sized baseBitmap supplies the pivot and the pan bounds.
 */
package com.sky.photoframe.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImgView extends View {
    private Bitmap effectedBitmap;
    private Bitmap originalBitmap;
    float offsetX;
    float offsetY;
    /**
     * Alpha from 0 to 255, copied into bitmapPaint on every draw; 255 shows the effect fully over
     * the original and 0 hides it.
     */
    private int opacity = 255;
    public Paint bitmapPaint = new Paint(1);
    private boolean enabled = true;
    /**
     * Applied to both originalBitmap and effectedBitmap so the two stay aligned; setImage resets
     * it to identity.
     */
    private Matrix imageMatrix = new Matrix();

    /**
     * Snapshot of imageMatrix taken on down and on second-finger down; each zoom step restarts
     * from it, so the scale is relative to the gesture start and does not compound per event.
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * Only its size is read: it has the view's dimensions and gives the zoom pivot and the pan
     * bounds, so onSizeChanged must have run before a zoom step.
     */
    private Bitmap baseBitmap;
    /**
     * Lower scale limit for pinch zoom; the upper limit is fixed at 4.
     */
    float minScale = 1.0f;
    /**
     * 0 means no zoom gesture and 2 means a two-finger zoom is active; only mode 2 lets moves
     * change the matrix.
     */
    private int touchMode = 0;

    private PointF lastTouch = new PointF();

    private PointF midPoint = new PointF();

    /**
     * Finger spacing at the second-finger down; the current spacing divided by it gives the zoom
     * factor.
     */
    private float startDistance = 1.0f;

    private float[] matrixValues = new float[9];

    float scaleX = 0.0f;
    float scaleY = 0.0f;
    /**
     * Set to 1 after a zoom step changes the matrix and cleared on down; an up with 0 only
     * redraws.
     */
    private int moved = 0;
    public Paint strokePaint;
    Context context;
    /**
     * View-sized target that touch steps render the transformed effect into; onDraw draws it at
     * the origin because its pixels already carry the transform.
     */
    private Bitmap displayBitmap;
    private Canvas displayCanvas;

    private boolean showEffected = false;
    public Paint filterPaint;
    public Paint guidePaint;
    public ImgView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setShadowLayer(50.0f, 0.0f, 0.0f, Color.GREEN);
        strokePaint.setStrokeWidth(0);

        filterPaint = new Paint(Paint.DITHER_FLAG);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);

        guidePaint.setColor(Color.parseColor("#00c8ff"));
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeJoin(Paint.Join.MITER);
        guidePaint.setStrokeWidth(1f);
        guidePaint.setTextSize(40);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void setMidpoint(PointF pointF, MotionEvent motionEvent) {
        // Midpoint of the first two pointers, so the event must hold at least two.
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        // Euclidean distance between the first two pointers, e.g. (0,0) and (30,40) give 50.
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public int getOpacity() {
        return this.opacity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bitmapPaint.setAlpha(opacity);

        // The original is drawn with no paint, so opacity never fades it, and it shows wherever
        // the effect is faded or transparent.
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, imageMatrix, null);
        }

        // When disabled, only the original is shown.
        if(!this.enabled){
            return;
        }


        if (showEffected) {
            if (displayBitmap != null) {
                canvas.drawBitmap(displayBitmap, 0, 0, bitmapPaint);
            }
        } else {
            if (effectedBitmap != null) {
                canvas.drawBitmap(effectedBitmap, imageMatrix, bitmapPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // RGB_565 has no alpha channel; both bitmaps are opaque buffers the size of the view.
        baseBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        displayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        displayCanvas = new Canvas(displayBitmap);

        // Starts the offsets at the view centre; the first zoom step overwrites them from the
        // matrix.
        offsetX = (float) (baseBitmap.getWidth() / 2);
        offsetY = (float) (baseBitmap.getHeight() / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if(!this.enabled){
            // A disabled view still consumes the event but changes nothing.
            return true;
        }

        // Masking with 255 (MotionEvent.ACTION_MASK) drops the pointer index bits; 0 is down, 1
        // up, 2 move, 5 another finger down and 6 a finger up.
        int i = motionEvent.getAction() & 255;

        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 5) {
                        if (i != 6) {
                            // Any other action, such as cancel, is consumed without effect.
                            return true;
                        }
                        // Lifting one of two fingers ends zoom mode, so moves of the remaining
                        // finger are ignored until another second-finger down.
                        this.touchMode = 0;
                        return true;
                    }
                    this.startDistance = spacing(motionEvent);
                    // Fingers 30 px or less apart do not start zoom mode, which also keeps the
                    // later divisor above 30.
                    if (this.startDistance > 30.0f) {
                        this.savedMatrix.set(this.imageMatrix);
                        setMidpoint(this.midPoint, motionEvent);
                        this.touchMode = 2;
                    }
                    return true;
                }
            } else if (this.moved == 0) {
                invalidate();
                return true;
            } else {
                invalidate();
            }



            if (this.touchMode == 2) {
                // pinch: scale about the view centre, kept between minScale and 4x
                float newDist = spacing(motionEvent);
                // Ratio to the starting spacing, e.g. 60 px at the start and 120 px now gives 2x
                // on top of savedMatrix.
                float scale = newDist / this.startDistance;
                // The same 30 px floor applies to the current spacing; below it the matrix keeps
                // its scale and only the pan runs.
                if (newDist > 30.0f) {
                    this.imageMatrix.set(this.savedMatrix);
                    this.imageMatrix.postScale(scale, scale, (float) (this.baseBitmap.getWidth() / 2), (float) (this.baseBitmap.getHeight() / 2));
                    float[] matrixValues = new float[9];
                    this.imageMatrix.getValues(matrixValues);
                    float scale_X = matrixValues[0];
                    float scale_Y = matrixValues[4];
                    // The clamp scales again by the ratio to the limit, e.g. minScale 1 and
                    // scale_X 0.8 posts 1.25, which lands exactly on 1; scale_Y uses its own
                    // ratio, so both axes end at the limit.
                    if (scale_X <= this.minScale) {
                        this.imageMatrix.postScale(this.minScale / scale_X, this.minScale / scale_Y, (float) (this.baseBitmap.getWidth() / 2), (float) (this.baseBitmap.getHeight() / 2));
                    } else if (scale_X >= 4.0f) {
                        this.imageMatrix.postScale(4.0f / scale_X, 4.0f / scale_Y, (float) (this.baseBitmap.getWidth() / 2), (float) (this.baseBitmap.getHeight() / 2));
                    }
                }
                // In Android's 3x3 matrix layout, indices 0 and 4 are the x and y scale and 2 and
                // 5 the x and y translation.
                this.imageMatrix.getValues(this.matrixValues);
                this.offsetX = this.matrixValues[2];
                this.offsetY = this.matrixValues[5];
                this.scaleX = this.matrixValues[0];
                this.scaleY = this.matrixValues[4];
                // pan, clamped so the image keeps covering the view
                float distX = motionEvent.getX() - this.lastTouch.x;
                float distY = motionEvent.getY() - this.lastTouch.y;
                // Length of the matrix's first column; with no rotation or skew it equals the x
                // scale.
                float currentScale = (float) Math.sqrt((this.matrixValues[0] * this.matrixValues[0]) + (this.matrixValues[3] * this.matrixValues[3]));
                // The lower bound keeps the right edge of the scaled image at or beyond the view's
                // right edge: width 1000 at scale 2 gives a minimum offset of -1000.
                if (this.offsetX + distX < ((float) this.baseBitmap.getWidth()) - (((float) this.baseBitmap.getWidth()) * currentScale)) {
                    distX = (((float) this.baseBitmap.getWidth()) - (((float) this.baseBitmap.getWidth()) * currentScale)) - this.offsetX;
                }
                // The upper bound keeps offsetX + distX + scaleX at or below zero.
                if ((this.offsetX + distX) + this.scaleX > 0.0f) {
                    distX = 0.0f - this.offsetX - this.scaleX;
                }


                if (this.offsetY + distY < ((float) this.baseBitmap.getHeight()) - (((float) this.baseBitmap.getHeight()) * currentScale)) {
                    distY = (((float) this.baseBitmap.getHeight()) - (((float) this.baseBitmap.getHeight()) * currentScale)) - this.offsetY;
                }
                if ((this.offsetY + distY) + this.scaleY > 0.0f) {
                    distY = -this.offsetY - this.scaleY;
                }

                this.imageMatrix.postTranslate(distX, distY);
                // Renders into displayBitmap through filterPaint, which is what onDraw shows when
                // showEffected is set. Before any image is set there is nothing to render.
                if (effectedBitmap != null) {
                    displayCanvas.drawBitmap(effectedBitmap, imageMatrix, filterPaint);
                }
                this.moved = 1;
            }
            invalidate();
        } else {
            this.moved = 0;
            // Records the matrix and the touch origin that the next zoom step measures from.
            this.savedMatrix.set(this.imageMatrix);
            this.lastTouch.set(motionEvent.getX(), motionEvent.getY());
            strokePaint.setAlpha(255);

            invalidate();
        }
        return true;
    }

    /**
     * Turns both the effect layer's drawing and touch handling on or off.
     */
    public void setAvailability(boolean enabled){
        this.enabled = enabled;
        invalidate();
    }

    public void setEffectedImage(Bitmap bitmap) {
        this.effectedBitmap = bitmap;
        invalidate();
    }

    /**
     * Uses one bitmap as the original, the effect and the display image, so the effect layer
     * matches the original until setEffectedImage replaces it; the matrix reset returns the view
     * to 1:1 at the top-left.
     */
    public void setImage(Bitmap bitmap) {
        effectedBitmap = bitmap;
        displayBitmap = bitmap;
        originalBitmap = bitmap;
        this.imageMatrix.reset();
        invalidate();
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        invalidate();
    }
}
