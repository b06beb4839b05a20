/*
 * Holds dimension and mipmap resource ids as static int fields, each set to a fixed value when the
 * class loads.
 */
package com.sky.photoframe;

/**
 * Dimension and mipmap resource ids. Non-final ids, and the values are not contiguous.
 */
public abstract class DimenIds {
    public static int itemSpacing = 2131166025;
    public static int photoLabelHeight = 2131166035;
    public static int gallerySpacing = 2131166702;
    public static int toolbarHeight = 2131166803;
    public static int dimenFive = 2131166837;
    public static int dimenSix = 2131166839;
    public static int dimenSeven = 2131166867;
    /**
     * FilterFactory decodes this id as the second image for every blend filter it builds.
     */
    public static int blendImage = 2131755008;
    public static int res7f100001 = 2131755009;
    public static int res7f100002 = 2131755010;
    public static int res7f100003 = 2131755011;
    public static int notificationIcon = 2131755012;
}
