/*
 * Moves each colour channel away from 128 by a factor of 1.2, so 200 becomes 214 and 50 becomes
 * 34; alpha is kept.
 */
package imagefilter;

/** Raises contrast by 1.2 around mid-grey. */
public class ContrastFilter extends FilterSpec {
    private static final float CONTRAST = 1.2f;

    @Override
    public int apply(int c) {
        return withChannels(c, clamp((((c >> 16) & 0xFF) - 128) * CONTRAST + 128),
                clamp((((c >> 8) & 0xFF) - 128) * CONTRAST + 128), clamp(((c & 0xFF) - 128) * CONTRAST + 128));
    }
}
