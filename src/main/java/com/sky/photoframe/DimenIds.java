package com.sky.photoframe;

/**
 * Non-final ids, and the values are not contiguous.
 */
public abstract class DimenIds {
    public static int itemSpacing = 2131166025;
    public static int photoLabelHeight = 2131166035;
    public static int dimenThree = 2131166702;
    public static int toolbarHeight = 2131166803;
    public static int dimenFive = 2131166837;
    public static int dimenSix = 2131166839;
    public static int dimenSeven = 2131166867;
}
