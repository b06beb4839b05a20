package com.sky.photoframe;

/**
 * Non-final, so reads are not inlined at compile time.
 */
public abstract class ColorIds {
    public static int colorOne = 2131099704;
    public static int colorTwo = 2131099708;
    public static int colorThree = 2131099772;
    public static int colorFour = 2131100442;
    public static int colorFive = 2131100461;
    public static int colorSix = 2131100463;
    /** The editor's tool labels share the text screen's tab tints. */
    public static int toolNormal = colorFive;
    public static int toolSelected = colorThree;
    /** The edit-frame tab labels share the font list's colours. */
    public static int textNormal = colorTwo;
    public static int textSelected = colorSix;
}
