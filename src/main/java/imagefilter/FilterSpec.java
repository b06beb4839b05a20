/*
 * Subclasses map one packed ARGB pixel through apply, using clamp and withChannels to rebuild it.
 */
package imagefilter;

/** A filter that maps each ARGB pixel on its own. */
public abstract class FilterSpec {
    public abstract int apply(int argb);

    static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    static int withChannels(int argb, int r, int g, int b) {
        // Keeps the alpha byte; r, g and b must already be within 0..255.
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
