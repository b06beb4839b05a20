/*
 * Copies a bitmap's packed ARGB pixels into an int array, transforms the array, and writes it into
 * a fresh bitmap through pixels and fromPixels. Channel maths passes through clamp before argb
 * packs it. blend and combine pair two bitmaps' pixels through mixEach, and blur runs two boxPass
 * passes over a scratch array.
 */
package com.sky.photoframe.filters;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The pixel operations behind the effects screen, computed on the CPU from the bitmaps' pixels.
 * Every method returns a new ARGB_8888 bitmap and leaves its input unchanged.
 */
class BitmapOps {
    /** Blend modes, by the numbers PhotoFilters passes. Any other number composites normally. */
    static final int MULTIPLY = 2, SCREEN = 3, OVERLAY = 5, SOFT_LIGHT = 6, COLOR = 7;

    /**
     * Pixels are row-major, so the pixel at (x, y) sits at index y * width + x.
     */
    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private static Bitmap fromPixels(int[] px, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, width, 0, 0, width, height);
        return out;
    }

    private static int clamp(float v) {
        // 300 becomes 255, -4 becomes 0, and 127.5 rounds to 128.
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    private static int argb(int a, int r, int g, int b) {
        // Each channel must already be within 0..255, or its bits spill into the next one.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Multiplies each channel, alpha included, by its factor. */
    Bitmap adjustBrightness(Bitmap bitmap, float red, float green, float blue, float alpha) {
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // The unsigned shift keeps alpha within 0..255. A red factor of 1.5 takes 200 to 300,
            // which clamps to 255.
            px[i] = argb(clamp((c >>> 24) * alpha), clamp(((c >> 16) & 0xFF) * red),
                    clamp(((c >> 8) & 0xFF) * green), clamp((c & 0xFF) * blue));
        }
        return fromPixels(px, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Rotates the hue by the given degrees (around the luminance axis), then scales each channel's
     * distance from mid-grey by contrast.
     */
    Bitmap adjustContrast(Bitmap bitmap, float contrast, float hue) {
        // Hue 0 gives cos 1 and sin 0, which makes the matrix the identity.
        double rad = Math.toRadians(hue), cos = Math.cos(rad), sin = Math.sin(rad);
        // Each matrix row sums to 1 for any angle, so grey pixels stay grey.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        float[] m = {
                (float) (lr + cos * (1 - lr) + sin * -lr), (float) (lg + cos * -lg + sin * -lg), (float) (lb + cos * -lb + sin * (1 - lb)),
                (float) (lr + cos * -lr + sin * 0.143), (float) (lg + cos * (1 - lg) + sin * 0.140), (float) (lb + cos * -lb + sin * -0.283),
                (float) (lr + cos * -lr + sin * -(1 - lr)), (float) (lg + cos * -lg + sin * lg), (float) (lb + cos * (1 - lb) + sin * lb),
        };
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            float nr = m[0] * r + m[1] * g + m[2] * b;
            float ng = m[3] * r + m[4] * g + m[5] * b;
            float nb = m[6] * r + m[7] * g + m[8] * b;
            // With contrast 1.5, 200 becomes 236 and 60 becomes 26, while contrast 0 makes every
            // channel 128; alpha is copied.
            px[i] = argb(c >>> 24, clamp((nr - 128) * contrast + 128), clamp((ng - 128) * contrast + 128),
                    clamp((nb - 128) * contrast + 128));
        }
        return fromPixels(px, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Channels are scaled to 0..1. For base and top both 128, multiply gives 64 and screen gives
     * 192, and overlay picks its branch by the base.
     */
    private static int blendChannel(int base, int top, int mode) {
        float a = base / 255f, b = top / 255f, r;
        switch (mode) {
            case MULTIPLY: r = a * b; break;
            case SCREEN: r = 1 - (1 - a) * (1 - b); break;
            case OVERLAY: r = a < 0.5f ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b); break;
            case SOFT_LIGHT: r = (1 - 2 * b) * a * a + 2 * b * a; break;
            default: r = b;
        }
        return clamp(r * 255);
    }

    private static float lum(float r, float g, float b) {
        // This luminosity is used only by the COLOR mode.
        return 0.3f * r + 0.59f * g + 0.11f * b;
    }

    /** How one base pixel and the top pixel above it make the result. */
    private interface PixelMix {
        int mix(int base, int top);
    }

    /** Mixes each pixel of base with top's pixel at the same place; outside top, base stays. */
    private static Bitmap mixEach(Bitmap base, Bitmap top, PixelMix mix) {
        // Sizes may differ: a 100x100 base under a 50x80 top is mixed only where x < 50 and y <
        // 80, and the result keeps its 100x100 size.
        int w = base.getWidth(), h = base.getHeight(), tw = top.getWidth(), th = top.getHeight();
        int[] px = pixels(base);
        int[] tp = pixels(top);
        for (int y = 0; y < h && y < th; y++) {
            for (int x = 0; x < w && x < tw; x++) {
                px[y * w + x] = mix.mix(px[y * w + x], tp[y * tw + x]);
            }
        }
        return fromPixels(px, w, h);
    }

    /**
     * Blends top over base with a mode, mixed by top's alpha; base keeps its alpha. COLOR takes
     * top's hue and saturation with base's luminosity.
     */
    Bitmap blend(Bitmap base, Bitmap top, int mode) {
        return mixEach(base, top, (c, t) -> {
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int tr = (t >> 16) & 0xFF, tg = (t >> 8) & 0xFF, tb = t & 0xFF;
            float br, bg, bb;
            if (mode == COLOR) {
                // Shifting the top by d gives it the base's luminosity: base (100,100,100) and top
                // (200,0,0) give d 40 and (240,40,40).
                float d = lum(r, g, b) - lum(tr, tg, tb);
                br = tr + d;
                bg = tg + d;
                bb = tb + d;
            } else {
                br = blendChannel(r, tr, mode);
                bg = blendChannel(g, tg, mode);
                bb = blendChannel(b, tb, mode);
            }
            float ta = (t >>> 24) / 255f;
            // Top's alpha weights the step towards the blended value: at alpha 128, a base red of
            // 100 and a blended 240 give 170.
            return argb(c >>> 24, clamp(r + (br - r) * ta), clamp(g + (bg - g) * ta), clamp(b + (bb - b) * ta));
        });
    }

    /** Composites top over base by top's alpha (source over). */
    Bitmap combine(Bitmap base, Bitmap top) {
        return mixEach(base, top, (c, t) -> {
            float ta = (t >>> 24) / 255f, ca = (c >>> 24) / 255f;
            // Straight-alpha source over: the output alpha is top's alpha plus what is left of
            // base's.
            float oa = ta + ca * (1 - ta);
            if (oa == 0) return 0;
            int[] out = new int[3];
            for (int s = 0; s < 3; s++) {
                int shift = 16 - 8 * s;
                float cc = (c >> shift) & 0xFF, tc = (t >> shift) & 0xFF;
                // Dividing by oa turns the weighted sum back into a plain colour: red at alpha 128
                // over opaque blue gives alpha 255, red 128 and blue 127.
                out[s] = clamp((tc * ta + cc * ca * (1 - ta)) / oa);
            }
            return argb(clamp(oa * 255), out[0], out[1], out[2]);
        });
    }

    /** A texture ready for blending: an opaque ARGB_8888 copy. */
    Bitmap prepareTexture(Bitmap texture) {
        return opaqueCopy(texture);
    }

    /** A base ready for blending: an opaque ARGB_8888 copy. */
    Bitmap prepareBase(Bitmap bitmap) {
        return opaqueCopy(bitmap);
    }

    private Bitmap opaqueCopy(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            // Forces alpha to 255 and leaves red, green and blue as they were.
            px[i] |= 0xFF000000;
        }
        return fromPixels(px, bitmap.getWidth(), bitmap.getHeight());
    }

    /** A box blur of the given radius, one horizontal and one vertical pass. */
    Bitmap blur(Bitmap bitmap, float radius, Context context) {
        // The radius rounds and stays at least 1, so 0.3 still averages three pixels per line.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.round(radius));
        int[] px = pixels(bitmap);
        int[] tmp = new int[px.length];
        // The first pass runs along rows into tmp. The second runs down the columns of tmp (step
        // w) back into px, whose old contents are already used up.
        boxPass(px, tmp, w, h, r, 1, w);
        boxPass(tmp, px, h, w, r, w, 1);
        return fromPixels(px, w, h);
    }

    /** Averages along lines of length n (step apart), lines being lineStep apart. */
    private static void boxPass(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long[] sum = new long[4];
            int count = 0;
            // The window for position 0 is 0..r, cut at the line's end.
            for (int i = 0; i <= Math.min(r, n - 1); i++) {
                add(sum, in[base + i * step], 1);
                count++;
            }
            for (int i = 0; i < n; i++) {
                // count is the number of pixels actually in the window, so edges average fewer,
                // and division truncates. With n 5 and r 1, position 0 averages 0..1 and position
                // 1 averages 0..2.
                out[base + i * step] = argb((int) (sum[0] / count), (int) (sum[1] / count), (int) (sum[2] / count), (int) (sum[3] / count));
                // Sliding to i + 1: i - r leaves and i + r + 1 enters.
                int leave = i - r, enter = i + r + 1;
                if (leave >= 0) {
                    add(sum, in[base + leave * step], -1);
                    count--;
                }
                if (enter < n) {
                    add(sum, in[base + enter * step], 1);
                    count++;
                }
            }
        }
    }

    /**
     * The order alpha, red, green, blue matches argb's arguments, and sign -1 removes a pixel.
     */
    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xFF);
        sum[2] += sign * ((c >> 8) & 0xFF);
        sum[3] += sign * (c & 0xFF);
    }

    /**
     * Levels per channel: each channel's input range low..high is stretched to outputLow..255;
     * values outside the range are clipped.
     */
    Bitmap adjustLevels(Bitmap bitmap, int redLow, int redHigh, int greenLow, int greenHigh, int blueLow, int blueHigh,
            int outputLow) {
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = argb(c >>> 24, level((c >> 16) & 0xFF, redLow, redHigh, outputLow),
                    level((c >> 8) & 0xFF, greenLow, greenHigh, outputLow), level(c & 0xFF, blueLow, blueHigh, outputLow));
        }
        return fromPixels(px, bitmap.getWidth(), bitmap.getHeight());
    }

    private static int level(int value, int low, int high, int outputLow) {
        // An empty range turns the channel into a threshold: values at or above high give 255, and
        // values below give outputLow.
        if (high <= low) return value >= high ? 255 : outputLow;
        float t = Math.max(0, Math.min(1, (value - low) / (float) (high - low)));
        // With low 50, high 200 and outputLow 20, a value of 125 gives t 0.5, then 20 + 117.5,
        // which rounds to 138.
        return clamp(outputLow + t * (255 - outputLow));
    }

    Bitmap resize(Bitmap bitmap, int width, int height) {
        // Scales with filtering to the exact size given, whatever the source's aspect.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
