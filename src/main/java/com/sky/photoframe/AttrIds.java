package com.sky.photoframe;

/**
 * The screen transition animations. aapt v1 cannot give anims the type number these once had
 * (0x7f01, which must be attr), so the values come from R.anim.
 */
public abstract class AttrIds {
    public static int backEnterAnim = R.anim.slide_in_left;
    public static int enterAnim = R.anim.slide_in_right;
    public static int exitAnim = R.anim.slide_out_left;
    public static int backExitAnim = R.anim.slide_out_right;
}
