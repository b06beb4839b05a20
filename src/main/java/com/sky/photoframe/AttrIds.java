package com.sky.photoframe;

/**
 * Four consecutive values, 2130772012 through 2130772015.
 */
public abstract class AttrIds {
    public static int attrFirst = 2130772012;
    public static int attrSecond = 2130772013;
    public static int attrThird = 2130772014;
    public static int attrFourth = 2130772015;
}
