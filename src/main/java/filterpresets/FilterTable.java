/*
 * Keeps three parallel arrays indexed by effect code, so entry i of each array belongs to the same
 * effect.
 */
package filterpresets;

import com.sky.photoframe.R;

/**
 * The effects screen's table: for each effect code 0..36 (0 is the original, then PhotoFilters'
 * effects in applyEffect's order) its thumbnail view, label band colour and label.
 */
public class FilterTable {
    /**
     * There are 37 view ids, effect_0 to effect_36. Adding an effect means extending all three
     * arrays together at the same index, or lookups by code fall out of step or past an array's
     * end.
     */
    public final int[] viewIds = {
            R.id.effect_0, R.id.effect_1, R.id.effect_2, R.id.effect_3, R.id.effect_4, R.id.effect_5,
            R.id.effect_6, R.id.effect_7, R.id.effect_8, R.id.effect_9, R.id.effect_10, R.id.effect_11,
            R.id.effect_12, R.id.effect_13, R.id.effect_14, R.id.effect_15, R.id.effect_16, R.id.effect_17,
            R.id.effect_18, R.id.effect_19, R.id.effect_20, R.id.effect_21, R.id.effect_22, R.id.effect_23,
            R.id.effect_24, R.id.effect_25, R.id.effect_26, R.id.effect_27, R.id.effect_28, R.id.effect_29,
            R.id.effect_30, R.id.effect_31, R.id.effect_32, R.id.effect_33, R.id.effect_34, R.id.effect_35,
            R.id.effect_36
    };
    /**
     * These are packed ARGB ints with alpha 0xFF, so every band colour is opaque.
     */
    public final int[] colors = {
            0xFF607D8B, 0xFF1E88E5, 0xFF8D6E63, 0xFF78909C, 0xFF4FC3F7, 0xFFFB8C00,
            0xFF00ACC1, 0xFFEC407A, 0xFF37474F, 0xFF9E9E9E, 0xFF424242, 0xFFA1887F,
            0xFF6D4C41, 0xFFBCAAA4, 0xFF00897B, 0xFFF06292, 0xFF43A047, 0xFFEF6C00,
            0xFF880E4F, 0xFF5D4037, 0xFF7E57C2, 0xFF5E35B1, 0xFF3949AB, 0xFF8E24AA,
            0xFF546E7A, 0xFFFFB300, 0xFF6A1B9A, 0xFFD81B60, 0xFF00796B, 0xFF1565C0,
            0xFF455A64, 0xFFF4511E, 0xFFFFCA28, 0xFF212121, 0xFF4E342E, 0xFFFF7043,
            0xFFAB47BC
    };
    /**
     * Labels are read by code like the other arrays: code 12 is labelled "Sepia" and uses band
     * colour 0xFF6D4C41.
     */
    public final String[] labels = {
            "Original", "Cool", "Muted", "Matte", "Cool Fade", "Vivid",
            "Cyan", "Pop", "Dark", "Neutral", "Vignette", "Vintage",
            "Sepia", "Ivory", "Teal", "Rosy", "Green", "Autumn",
            "Burgundy", "Film", "Texture", "Double", "Frame", "Purple Green",
            "Border", "Gold", "Purple", "Rose", "Teal Green", "Blue",
            "Shadow", "Warm Glow", "Soft Glow", "Mono", "Moody", "Light Leak",
            "Purple Tint"
    };
}
