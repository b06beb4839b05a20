/*
 * Each colour channel is mapped on its own, and alpha is kept.
 */
package imagefilter;

/** Soft-light blends the image with itself, which deepens shadows and lifts highlights. */
public class SoftLightFilter extends FilterSpec {
    private static int softLight(int v) {
        float a = v / 255f;
        // The formula reduces to 3a² - 2a³, so 64 becomes 40, 128 stays 128 and 192 becomes 216.
        return clamp(((1 - 2 * a) * a * a + 2 * a * a) * 255);
    }

    @Override
    public int apply(int c) {
        return withChannels(c, softLight((c >> 16) & 0xFF), softLight((c >> 8) & 0xFF), softLight(c & 0xFF));
    }
}
