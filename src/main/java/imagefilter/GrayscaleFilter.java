/*
 * Uses weights 0.299, 0.587 and 0.114, which sum to 1, so a grey such as (100,100,100) stays 100;
 * alpha is kept.
 */
package imagefilter;

/** Replaces each pixel's colour by its luminance. */
public class GrayscaleFilter extends FilterSpec {
    @Override
    public int apply(int c) {
        int y = clamp(0.299f * ((c >> 16) & 0xFF) + 0.587f * ((c >> 8) & 0xFF) + 0.114f * (c & 0xFF));
        return withChannels(c, y, y, y);
    }
}
