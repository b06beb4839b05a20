/*
 * Exercises the editor's text tool end to end under Robolectric. Each test opens the text panel,
 * fills its edit field, may pick a font and a colour swatch from lists, and taps the tick; the
 * result is then read from the TextSticker views on the canvas layout. Lookups go through the
 * fragment container, so they work only while the text panel is open. Both openText and done idle
 * the main looper so that the panel's transaction and the commit have run.
 */
package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import text.TextSticker;

/** J7: text on the editor's canvas. */
@RunWith(RobolectricTestRunner.class)
public class TextEditTest {
    private MainActivity editor;
    /**
     * Compared with the stickers' colours by position, so swatch n of a colour list is
     * palette.get(n).
     */
    private List<?> palette;

    @Before
    public void setUp() throws Exception {
        PreferenceStore.initPreferences(RuntimeEnvironment.getApplication());
        editor = EditorTest.openEditor();
        palette = PhotoFrameApplication.getInstance().getColorPalette();
    }

    private View fragmentView(int id) {
        return editor.findViewById(ViewIds.fragmentContainer).findViewById(id);
    }

    /**
     * Lays the list out first so that the position has a view holder; a childId of 0 taps the
     * whole item rather than a child.
     */
    private void clickItem(int listId, int position, int childId) {
        RecyclerView list = (RecyclerView) fragmentView(listId);
        TestData.layout(list);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
    }

    private List<TextSticker> stickers() {
        ViewGroup canvas = editor.findViewById(ViewIds.canvasLayout);
        List<TextSticker> found = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Only direct TextSticker children count, in child order, so index 0 is the first such
            // child.
            if (canvas.getChildAt(i) instanceof TextSticker) found.add((TextSticker) canvas.getChildAt(i));
        }
        return found;
    }

    private void openText() {
        editor.findViewById(ViewIds.textTool).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void done() {
        fragmentView(R.id.tick_image).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedTextFontAndColourMakeANewStickerThatATapEdits() {
        openText();
        ((EditText) fragmentView(R.id.text_edit)).setText("Hello");
        assertEquals("Hello", ((TextView) fragmentView(R.id.font_preview)).getText().toString());
        fragmentView(R.id.btn_select_font).performClick();
        clickItem(R.id.font_list_view, 1, R.id.font_name);
        // Kept so the test can check by identity that the sticker got the very typeface the
        // preview shows.
        Typeface font = ((TextView) fragmentView(R.id.font_preview)).getTypeface();
        clickItem(R.id.color_list_view, 3, R.id.color_image);
        done();

        TextSticker sticker = stickers().get(0);
        assertEquals("Hello", sticker.getText());
        assertEquals(palette.get(3), sticker.getTextColor());
        assertSame(font, sticker.getTypeFace());

        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap, which must reopen the panel
        // filled with the sticker's text.
        sticker.onTouch(sticker, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sticker.onTouch(sticker, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        EditText edit = (EditText) fragmentView(R.id.text_edit);
        assertEquals("Hello", edit.getText().toString());
        edit.setText("Bye");
        done();
        // Editing must change the tapped sticker in place rather than add a second one.
        assertEquals(1, stickers().size());
        assertEquals("Bye", sticker.getText());
    }

    @Test
    public void backgroundModeWritesBlackOnTheFirstSwatchAndWhiteOnOthers() {
        openText();
        ((EditText) fragmentView(R.id.text_edit)).setText("A");
        // Switches the swatches to background colour: the chosen swatch becomes the back colour,
        // and the text colour is expected to be black on swatch 0 and white on swatch 2.
        fragmentView(R.id.toggle_color).performClick();
        clickItem(R.id.color_list_view, 0, R.id.color_image);
        done();
        openText();
        ((EditText) fragmentView(R.id.text_edit)).setText("B");
        fragmentView(R.id.toggle_color).performClick();
        clickItem(R.id.color_list_view, 2, R.id.color_image);
        done();

        List<TextSticker> made = stickers();
        assertEquals(0xFF000000, made.get(0).getTextColor());
        assertEquals(palette.get(0), made.get(0).getBackTextColor());
        assertEquals(0xFFFFFFFF, made.get(1).getTextColor());
        assertEquals(palette.get(2), made.get(1).getBackTextColor());
    }

    @Test
    public void theDeleteControlRemovesTheSticker() {
        openText();
        ((EditText) fragmentView(R.id.text_edit)).setText("Gone");
        done();
        TextSticker sticker = stickers().get(0);
        // The delete control is the sticker's second child, and tapping it must take the sticker
        // off the canvas.
        View delete = sticker.getChildAt(1);
        assertNotNull(delete);
        delete.performClick();
        assertEquals(0, stickers().size());
    }
}
