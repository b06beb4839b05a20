package com.sky.photoframe;

/**
 * Color and menu resource ids. Non-final, so reads are not inlined at compile time.
 */
public abstract class ColorIds {
    public static int colorOne = 2131099704;
    public static int textNormal = 2131099708;
    public static int toolSelected = 2131099772;
    public static int colorFour = 2131100442;
    public static int toolNormal = 2131100461;
    public static int textSelected = 2131100463;
    public static int editFrameMenu = 2131689473;
    public static int galleryMenu = 2131689474;
    public static int mainMenu = 2131689475;
    public static int res7f0f0004 = 2131689476;
}
