/*
 * Wraps a padded TextView and a small red delete control in a FrameLayout, and keeps its colour,
 * background colour and typeface in fields so the getters can return them. The selected sticker is
 * tracked in MainActivity.currentTextView, a static field shared by all stickers, and making one
 * current first deselects the previous one. Taps and delete clicks are handed to MainActivity, so
 * a sticker must be created with a MainActivity as its context.
 */
package text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sky.photoframe.MainActivity;

/**
 * A text sticker on the editor's canvas. It is its own touch listener: a drag moves it, a tap
 * opens it for editing, and its delete control (shown while selected) removes it.
 */
public class TextSticker extends FrameLayout implements View.OnTouchListener {
    /**
     * Movement in raw pixels beyond which a touch counts as a drag instead of a tap.
     */
    private static final float TAP_SLOP = 10f;
    private final TextView textView;
    private final TextView deleteView;
    private int textColor = Color.WHITE;
    private int backTextColor = 0;
    private Typeface typeface;
    /**
     * Raw screen coordinates are used because the view itself moves under the finger, which would
     * shift view-local coordinates.
     */
    private float downRawX, downRawY, startX, startY;
    private boolean moved;

    public TextSticker(Context context) {
        super(context);
        textView = new TextView(context);
        // 12 dp converted to pixels; the delete control is twice this on each side, so 24 dp
        // square.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(textColor);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setTextColor(Color.WHITE);
        deleteView.setBackgroundColor(Color.RED);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setOnClickListener(v -> onDeleteClicked());
        addView(deleteView, new LayoutParams(pad * 2, pad * 2, Gravity.TOP | Gravity.START));
        // A new sticker starts out looking selected, but it does not become
        // MainActivity.currentTextView until it is touched.
        select(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    public int getTextColor() {
        return textColor;
    }

    /** 0 means no background. */
    public void setBackTextColor(int color) {
        backTextColor = color;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        // 0 is fully transparent black, so it is taken to mean no background instead of drawing an
        // invisible one.
        background.setColor(color);
        textView.setBackground(color == 0 ? null : background);
    }

    public int getBackTextColor() {
        return backTextColor;
    }

    public void setTypefaceN(Typeface typeface) {
        this.typeface = typeface;
        textView.setTypeface(typeface);
    }

    public Typeface getTypeFace() {
        return typeface;
    }

    /** The size in pixels. */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** Hides the given sticker's selection (border and delete control). */
    public void deselect(TextSticker sticker) {
        sticker.select(false);
    }

    private void select(boolean selected) {
        deleteView.setVisibility(selected ? VISIBLE : GONE);
        // 0x33FFFFFF is white at alpha 0x33, about one fifth opaque, used as the selection tint.
        setBackgroundColor(selected ? 0x33FFFFFF : Color.TRANSPARENT);
    }

    private void makeCurrent() {
        if (MainActivity.currentTextView != null && MainActivity.currentTextView != this) {
            MainActivity.currentTextView.deselect(MainActivity.currentTextView);
        }
        MainActivity.currentTextView = this;
        select(true);
    }

    private void onDeleteClicked() {
        // Making this sticker current first means MainActivity.currentTextView refers to it when
        // removeTextView is called.
        makeCurrent();
        ((MainActivity) getContext()).removeTextView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The start translation plus the total offset since touch-down is applied, not a
                // per-event delta, so rounding does not build up over a drag.
                startX = getTranslationX();
                startY = getTranslationY();
                moved = false;
                makeCurrent();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX, dy = event.getRawY() - downRawY;
                // Once the movement passes the slop, the flag stays set until the next touch-down,
                // even if the finger comes back.
                if (Math.hypot(dx, dy) > TAP_SLOP) moved = true;
                setTranslationX(startX + dx);
                setTranslationY(startY + dy);
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never left the slop counts as a tap and is handed to
                // restoreTextEdit.
                if (!moved) ((MainActivity) getContext()).restoreTextEdit();
                return true;
            default:
                return true;
        }
    }
}
