/*
 * Takes effect only in classes that list it in their @Config shadows, as EffectsTest does.
 */
package com.sky.photoframe.filters;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's default Paint measures a text as its length in characters, whatever the text
 * size; the effects screen grows a label's size until it fills a width, as fonts do. This shadow
 * measures half the text size per character.
 */
@Implements(Paint.class)
public class FontMetricsPaint extends ShadowPaint {
    @Implementation
    @Override
    protected float measureText(String text) {
        // For example, 10 characters at size 24 give 10 × 24 / 2 = 120, and doubling the size
        // doubles the width.
        return text.length() * getTextSize() / 2f;
    }
}
