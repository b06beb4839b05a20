/*
 * Produces named photo effects as Bitmap-to-Bitmap methods built from a few shared steps. Most
 * presets run applyColorEffect, which chains contrast and hue, then saturation, then per-channel
 * brightness, and then flatten the result onto opaque white. Others tint with a solid color,
 * stretch a drawable texture to the input size and blend it in, or run imagefilter filters through
 * a fresh FilterRenderer. Partial results are often faded with applyAlpha and laid back over the
 * input with overlay or helper.combine, so the original partly shows through. The fields are set
 * once and never reassigned, so presets can be called in any order.
 */
package com.sky.photoframe.filters;

import imagefilter.ContrastFilter;
import imagefilter.FilterRenderer;
import imagefilter.FilterSpec;
import imagefilter.GlowFilter;
import imagefilter.GrayscaleFilter;
import imagefilter.SoftLightFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.sky.photoframe.DrawableIds;

class PhotoFilters {

    /**
     * Used to decode texture resources and passed to FilterRenderer and helper.blur.
     */
    private Context context;
    /**
     * Read by index: applyFrameBorder uses 0, applyTextureFrame 1, applyDoubleOverlay 2,
     * applyOverlayTexture 3 and applyVignetteBorder 4, so reordering changes which texture each
     * preset gets.
     */
    private int[] lutResIds = {
        DrawableIds.frameBorderTexture,
        DrawableIds.frameTexture,
        DrawableIds.doubleOverlayTexture,
        DrawableIds.overlayTexture,
        DrawableIds.vignetteTexture
    };

    private BitmapOps helper = new BitmapOps();

    PhotoFilters(Context context) {
        this.context = context;
    }

    /**
     * Transparent or partly transparent pixels take white beneath them, so the ARGB_8888 result is
     * fully opaque, and an input that is already opaque keeps its pixels.
     */
    private Bitmap whiteBackground(Bitmap bitmap){
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        newBitmap.eraseColor(Color.WHITE);
        return overlay(newBitmap, bitmap);
    }

    /**
     * DST_IN scales each pixel's alpha by alphaMask/255, e.g. 128 leaves about half and 255 leaves
     * it unchanged; only the low 8 bits count, so 256 acts as 0.
     */
    private Bitmap applyAlpha(Bitmap b, int alphaMask) {
        // A mutable input is changed in place and returned; an immutable one is first copied to a
        // mutable ARGB_8888 bitmap.
        if (!b.isMutable()) b = b.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(b);
        c.drawColor((alphaMask & 0xFF) << 24, PorterDuff.Mode.DST_IN);
        return b;
    }

    /**
     * Each call builds a new renderer; callers read the result with getFilteredBitmap.
     */
    private FilterRenderer applyFilter(Context context, Bitmap bitmap, FilterSpec filter){
        FilterRenderer renderer = new FilterRenderer(context);
        renderer.setImage(bitmap);
        renderer.setFilter(filter);
        return renderer;
    }

    /**
     * The output takes bmp1's size; bmp2 is drawn source-over at the origin, so any part beyond
     * bmp1 is cut off and bmp2's transparent parts let bmp1 show through.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    /**
     * Order matters: contrast and hue first, saturation on that result, then per-channel and alpha
     * brightness last.
     */
    private Bitmap applyColorEffect(Bitmap bitmap, float hue, float contrast, int saturation, float brightnessRed,
                                    float brightnessGreen, float brightnessBlue, float brightnessAlpha){
        bitmap = adjustContrast(bitmap, contrast, hue);
        bitmap = adjustSaturation(bitmap, saturation);
        bitmap = helper.adjustBrightness(bitmap, brightnessRed, brightnessGreen, brightnessBlue, brightnessAlpha);
        return bitmap;
    }

    private Bitmap adjustContrast(Bitmap bitmap, float contrast, float hue){
        BitmapOps helper = new BitmapOps();
        return helper.adjustContrast(bitmap, contrast, hue);
    }

    private Bitmap adjustSaturation(Bitmap bitmap, int saturation) {
        ColorMatrix cm = new ColorMatrix();
        ColorMatrixColorFilter cmpf = new ColorMatrixColorFilter(cm);
        Paint p = new Paint();
        p.setColorFilter(cmpf);
        // Draws into a new ARGB_8888 bitmap, so the input is left untouched.
        Bitmap dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(dest);
        // Dividing by 100 means 100 keeps saturation, 0 gives grayscale and 250 gives 2.5 times;
        // ColorMatrixColorFilter copies the matrix when built, which is why a new filter is made
        // after setSaturation.
        cm.setSaturation(saturation/100f);
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bitmap, 0f, 0f, p);
        return dest;
    }

    /**
     * Keeps bitmap1 only where bitmap2 is transparent: DST_OUT multiplies each pixel's alpha by
     * one minus bitmap2's alpha, so an opaque pixel in bitmap2 erases the one beneath it; the
     * result takes bitmap1's size and config.
     */
    private Bitmap subtractBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap result = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bitmap1, 0f, 0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmap2, 0f, 0f, paint);
        return result;
    }

    /**
     * Fills a bitmap with the given #RRGGBB color, which parses as fully opaque, and blends it
     * over the whole image in the chosen helper mode.
     */
    private Bitmap tintColor(Bitmap bitmap, String color, int blendingMode){
        Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.parseColor(color));
        overlay = applyAlpha(overlay, 255);
        return helper.blend(bitmap, overlay, blendingMode);
    }

    /**
     * Warms the image, makes a contrast version and a soft-light version from that same warm
     * result, blends the two, and then blends the stretched warm-glow texture on top.
     */
    Bitmap applyWarmGlow(Bitmap bitmap) {
        try {
            Bitmap processedBitmap = applyVividWarm(bitmap);
            // Stretched without filtering to the input's exact size, whatever its aspect ratio,
            // and then passed through helper.prepareTexture.
            Bitmap Smap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableIds.warmGlowTexture), bitmap.getWidth(), bitmap.getHeight(), false);
            Smap = helper.prepareTexture(Smap);

            Bitmap contrast = applyFilter(context, processedBitmap, new ContrastFilter()).getFilteredBitmap();
            Bitmap softLight = applyFilter(context, processedBitmap, new SoftLightFilter()).getFilteredBitmap();
            softLight = helper.blend(softLight, contrast, 2);
            softLight = helper.blend(softLight, Smap, 5);
            bitmap = softLight;

        }catch (Exception ex) {
            // keep the unfiltered bitmap on failure
        }
        return bitmap;
    }

    /**
     * Blends the image with a blurred copy of itself, then runs a GlowFilter built with 1.5f over
     * the mix.
     */
    Bitmap applySoftGlow(Bitmap bitmap){
        Bitmap bitmap_i = helper.blur(bitmap, 10f, context);
        Bitmap final_i = helper.blend(bitmap, bitmap_i, 6);
        FilterRenderer renderer = applyFilter(context, final_i, new GlowFilter(1.5f));
        return renderer.getFilteredBitmap();
    }

    Bitmap applyGrayscale(Bitmap bitmap){
        return applyFilter(context, bitmap, new GrayscaleFilter()).getFilteredBitmap();
    }

    /**
     * Makes a saturated, level-adjusted copy and subtracts it from the contrast-adjusted image, so
     * only pixels where the copy is transparent remain. It blurs that at half alpha, combines it
     * with a prepared base and boosts saturation by 2.5 at the end.
     */
    Bitmap applyMoody(Bitmap bitmap){
        bitmap = adjustContrast(bitmap, 1, 40f);
        Bitmap result_i = adjustSaturation(bitmap, 250);
        result_i = helper.adjustLevels(result_i, 50, 255, 0, 100, 0, 100, 0);
        result_i = helper.adjustLevels(result_i, 190, 255, 0, 130, 0, 255, 0);
        result_i = subtractBitmap(bitmap, result_i);
        Bitmap base = helper.prepareBase(bitmap);
        Bitmap blurred = applyAlpha(helper.blur(result_i, 40f, context), 128);
        return adjustSaturation(helper.combine(base, blurred), 250);
    }

    /**
     * Stretches the light-leak texture to the image size and blends it over the prepared base.
     */
    Bitmap applyLightLeak(Bitmap bitmap){
        Bitmap light = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lightLeakTexture);
        light = Bitmap.createScaledBitmap(light, bitmap.getWidth(), bitmap.getHeight(), false);
        return helper.blend(helper.prepareBase(bitmap), light, 2);
    }

    /**
     * The purple fill is faded to alpha 100 of 255, about 39%, before blending, unlike
     * applyBurgundy's fully opaque fill.
     */
    Bitmap applyPurpleTint(Bitmap bitmap) {
        Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        overlay.eraseColor(Color.parseColor("#bd59d4"));
        overlay = applyAlpha(overlay, 100);
        return helper.blend(bitmap, overlay, 5);
    }

    /**
     * This preset and the others that end in whiteBackground differ only in the numbers they pass
     * to applyColorEffect.
     */
    Bitmap applyCoolFade(Bitmap bitmap){
        bitmap = applyColorEffect(bitmap, -57, 1.12f, 114, 1.1f, 1.06f, 1.11f, 0.76f);
        return whiteBackground(bitmap);
    }

    /**
     * The processed, flattened copy is laid at alpha 128 over the original, roughly a
     * half-and-half mix.
     */
    Bitmap applyVividWarm(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, -23, 1.74f, 114, 1.1f, 1.06f, 1.14f, 1.24f);
        Bitmap overlay = whiteBackground(processedBitmap);
        overlay = applyAlpha(overlay, 128);
        return overlay(bitmap, overlay);
    }

    Bitmap applyCyanFade(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, -125, 2.02f, 128, 1.1f, 1.06f, 1.13f, 0.73f);
        return whiteBackground(processedBitmap);
    }

    /**
     * Saturation 0 makes the image grayscale before the per-channel brightness step, as it also
     * does in applyNeutralFade and applyDarkCool.
     */
    Bitmap applyBrightPop(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, 7, 1f, 0, 1.1f, 1.06f, 1.13f, 1.09f);
        return whiteBackground(processedBitmap);
    }

    Bitmap applyNeutralFade(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, -34, 1.9f, 0, 1.1f, 1.06f, 1.13f, 0.83f);
        return whiteBackground(processedBitmap);
    }

    Bitmap applyDarkCool(Bitmap bitmap) {
        Bitmap processedBitmap = applyColorEffect(bitmap, -125, 2.02f, 0, 1.1f, 1.06f, 1.13f, 0.83f);
        return whiteBackground(processedBitmap);
    }

    Bitmap applyCoolTone(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, -43, 1.34f, 114, 1.06f, 1.01f, 1.04f, 0.82f);
        return whiteBackground(processedBitmap);
    }

    /**
     * Treats the color and flattens first, then blends the stretched vignette texture over the
     * result.
     */
    Bitmap applyVignetteBorder(Bitmap bitmap){
        Bitmap ovelay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), lutResIds[4]), bitmap.getWidth(), bitmap.getHeight(), false);
        Bitmap processedBitmap = applyColorEffect(bitmap, 30, 1, 0, 1.1f, 1.06f, 1.13f, 0.73f);
        processedBitmap = whiteBackground(processedBitmap);
        return helper.blend(processedBitmap, ovelay, 3);
    }

    Bitmap applyWarmVintage(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, -3f, 1, 108, 1.49f, 1.26f, 1.13f, 0.83f);
        return whiteBackground(processedBitmap);
    }

    Bitmap applyBrownSepia(Bitmap bitmap){
        Bitmap bitmap_i = helper.blur(bitmap, 10f, context);
        bitmap_i = helper.blend(bitmap, bitmap_i, 6);
        return tintColor(bitmap_i, "#493c28", 7);
    }

    /**
     * Builds on applyCyanFade, so changes there also change this preset, then adds one tint.
     */
    Bitmap applyIvory(Bitmap bitmap){
        Bitmap processedBitmap = applyCyanFade(bitmap);
        return tintColor(processedBitmap, "#ffffeb", 2);
    }

    /**
     * Warms the image, applies two tints in turn, fades the result to alpha 148 (about 58%) and
     * lays it over the untouched original.
     */
    Bitmap applyTealBrown(Bitmap bitmap){
        Bitmap processedBitmap = applyVividWarm(bitmap);
        processedBitmap = tintColor(processedBitmap, "#725546", 6);
        processedBitmap = tintColor(processedBitmap, "#054e61", 5);
        processedBitmap = applyAlpha(processedBitmap, 148);

        return overlay(bitmap, processedBitmap);
    }

    Bitmap applyRosyGlow(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, 7, 1f, 140, 1.57f, 1.16f, 0.84f, 0.77f);
        return whiteBackground(processedBitmap);
    }

    Bitmap applyFadeGreen(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, -80, 1.6f, 46, 1.49f, 1.16f, 0.84f, 0.77f);
        return whiteBackground(processedBitmap);
    }

    Bitmap applyAutumn(Bitmap bitmap){
        Bitmap processedBitmap = applyColorEffect(bitmap, -74, 1f, 46, 1.48f, 1.16f, 0.84f, 0.77f);
        return whiteBackground(processedBitmap);
    }

    /**
     * The overlay is a solid opaque fill with no alpha fade before the blend.
     */
    Bitmap applyBurgundy(Bitmap bitmap) {
        Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        overlay.eraseColor(Color.parseColor("#6c2133"));
        return helper.blend(bitmap, overlay, 5);
    }

    Bitmap applyFilmLook(Bitmap bitmap) {
        Bitmap processedBitmap = applyColorEffect(bitmap, -16, 1f, 170, 1.17f, 0.97f, 1.27f, 0.85f);
        return whiteBackground(processedBitmap);
    }

    Bitmap applyMuted(Bitmap bitmap){
        bitmap = applyColorEffect(bitmap, -64, 1.74f, 114, 1.1f, 1.06f, 1.06f, 0.75f);
        return whiteBackground(bitmap);
    }

    Bitmap applyOverlayTexture(Bitmap bitmap){
        Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), lutResIds[3]), bitmap.getWidth(), bitmap.getHeight(), false);
        return helper.blend(bitmap, overlay, 6);
    }

    /**
     * The same stretched texture is blended again, in the same mode, onto the already blended
     * result.
     */
    Bitmap applyDoubleOverlay(Bitmap bitmap){
        Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), lutResIds[2]), bitmap.getWidth(), bitmap.getHeight(), false);
        bitmap = helper.blend(bitmap, overlay, 6);
        bitmap = helper.blend(bitmap, overlay, 6);
        return bitmap;
    }

    Bitmap applyTextureFrame(Bitmap bitmap){
        Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), lutResIds[1]), bitmap.getWidth(), bitmap.getHeight(), false);
        return helper.blend(bitmap, overlay, 6);
    }

    /**
     * Fades a matte copy to alpha 90 (about 35%), combines it with the input, then adds two tints;
     * applyTealGreen repeats these steps with a different second tint.
     */
    Bitmap applyPurpleGreen(Bitmap bitmap){
        Bitmap overlay = applyMatte(bitmap);
        overlay = applyAlpha(overlay, 90);
        bitmap = helper.combine(bitmap, overlay);

        bitmap = tintColor(bitmap, "#3f0f40", 7);
        bitmap = tintColor(bitmap, "#81ae80", 6);
        return bitmap;
    }

    Bitmap applyFrameBorder(Bitmap bitmap){
        Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), lutResIds[0]), bitmap.getWidth(), bitmap.getHeight(), false);
        return helper.blend(bitmap, overlay, 6);
    }

    /**
     * The flattened, gold-treated copy is faded to half alpha before it is combined with the
     * input.
     */
    Bitmap applyGoldFade(Bitmap bitmap){
        Bitmap overlay = applyColorEffect(bitmap, -37, 1.83f, 71, 0.74f, 0.9f, 1.35f, 0.85f);

        overlay = applyAlpha(whiteBackground(overlay), 128);
        return helper.combine(bitmap, overlay);
    }

    Bitmap applyPurpleTone(Bitmap bitmap){
        Bitmap overlay = tintColor(bitmap, "#3d107b", 7);
        return overlay;
    }

    /**
     * adjustContrast runs with contrast 1 and hue 80, the result is faded to alpha 90 and combined
     * with the input, and two tints follow.
     */
    Bitmap applyRoseGlow(Bitmap bitmap){
        Bitmap overlay = adjustContrast(bitmap, 1, 80);
        overlay = applyAlpha(overlay, 90);
        overlay = helper.combine(bitmap, overlay);
        bitmap = tintColor(overlay, "#724549", 5);
        bitmap = tintColor(bitmap, "#834d69", 6);
        return bitmap;
    }

    Bitmap applyTealGreen(Bitmap bitmap){
        Bitmap overlay = applyMatte(bitmap);
        overlay = applyAlpha(overlay, 90);
        bitmap = helper.combine(bitmap, overlay);

        overlay = bitmap;
        overlay = tintColor(overlay, "#3f0f40", 7);
        overlay = tintColor(overlay, "#80aeab", 6);
        return overlay;
    }

    Bitmap applyBlueTint(Bitmap bitmap){
        return tintColor(bitmap, "#205a85", 6);
    }

    /**
     * Shared by applyPurpleGreen and applyTealGreen, so changing these numbers changes those
     * presets too.
     */
    Bitmap applyMatte(Bitmap bitmap){
        Bitmap output = applyColorEffect(bitmap, -64, 1.74f, 114, 1.1f, 1.06f, 1.11f, 1.07f);
        output = whiteBackground(output);
        return output;
    }

    /**
     * Runs applyVividWarm twice: once before the soft-light and contrast filters, and again on
     * their blend, which is then halved in alpha and blended over the original.
     */
    Bitmap applyShadowOverlay(Bitmap bitmap){
        Bitmap bitmap_i = applyVividWarm(bitmap);
        Bitmap softLight = applyFilter(context, bitmap_i, new SoftLightFilter()).getFilteredBitmap();
        Bitmap contrast = applyFilter(context, bitmap_i, new ContrastFilter()).getFilteredBitmap();

        contrast = helper.blend(contrast, softLight, 2);
        contrast = applyVividWarm(contrast);
        contrast = applyAlpha(contrast, 128);
        return helper.blend(bitmap, contrast, 6);
    }
}
