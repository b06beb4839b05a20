/*
 * Intensity 1 leaves pixels unchanged, and intensity below 1 darkens them.
 */
package imagefilter;

/** Brightens each channel by its own square, scaled by intensity - 1, so highlights glow most. */
public class GlowFilter extends FilterSpec {
    private final float intensity;

    public GlowFilter(float intensity) {
        this.intensity = intensity;
    }

    private int glow(int v) {
        // With intensity 1.5, 100 becomes 120, and 200 overshoots to 278, which clamps to 255.
        return clamp(v + (intensity - 1) * v * v / 255f);
    }

    @Override
    public int apply(int c) {
        return withChannels(c, glow((c >> 16) & 0xFF), glow((c >> 8) & 0xFF), glow(c & 0xFF));
    }
}
