/*
 * Keeps resource ids for layouts and the fontFiles entry as static int fields, each assigned a
 * fixed value when the class loads.
 */
package com.sky.photoframe;

/**
 * Array and layout resource ids. Each res… name is the hex form of its value.
 */
public abstract class LayoutIds {
    /**
     * fontFiles is 2130903040, far below the layout ids, which rise in declaration order from
     * 2131558428 to 2131558550.
     */
    public static int fontFiles = 2130903040;
    public static int activityEditFrame = 2131558428;
    public static int activityFilters = 2131558429;
    public static int activityMain = 2131558431;
    public static int galleryItemLayout = 2131558436;
    public static int cropLayout = 2131558441;
    public static int galleryLayout = 2131558460;
    public static int itemFrame = 2131558461;
    public static int itemThumbnail = 2131558462;
    public static int res7f0d0040 = 2131558464;
    public static int res7f0d0041 = 2131558465;
    public static int res7f0d0042 = 2131558466;
    public static int res7f0d0043 = 2131558467;
    /**
     * The values jump here from 2131558467 to 2131558470, and later from 2131558474 to 2131558527,
     * so neighbouring fields are not always one id apart.
     */
    public static int res7f0d0046 = 2131558470;
    public static int res7f0d0047 = 2131558471;
    public static int res7f0d0048 = 2131558472;
    public static int res7f0d0049 = 2131558473;
    public static int res7f0d004a = 2131558474;
    public static int res7f0d007f = 2131558527;
    public static int res7f0d0080 = 2131558528;
    public static int res7f0d0083 = 2131558531;
    public static int res7f0d0089 = 2131558537;
    public static int res7f0d008a = 2131558538;
    public static int res7f0d0090 = 2131558544;
    public static int res7f0d0091 = 2131558545;
    public static int res7f0d0093 = 2131558547;
    public static int res7f0d0095 = 2131558549;
    public static int res7f0d0096 = 2131558550;
}
