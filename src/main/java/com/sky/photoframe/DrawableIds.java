package com.sky.photoframe;

/**
 * Fields are non-final, so they are not inlined into callers at compile time and can be reassigned
 * at runtime. The values are not contiguous: drawableUpperP is 2131231069 and drawableUpperQ is
 * 2131231072. No id can be derived from a neighbour by adding an offset. The Lower…0 fields use a
 * range separate from the plain Lower fields, for example drawableLowerA 2131230859 against
 * drawableLowerA0 2131231087. FilterFactory reads drawableLowerV for LOOKUP_AMATORKA.
 */
public abstract class DrawableIds {
    public static int drawableUpperA = 2131231054;
    public static int drawableUpperB = 2131231055;
    public static int drawableUpperC = 2131231056;
    public static int drawableUpperD = 2131231057;
    public static int drawableUpperE = 2131231058;
    public static int drawableUpperF = 2131231059;
    public static int drawableUpperG = 2131231060;
    public static int drawableUpperH = 2131231061;
    public static int drawableUpperI = 2131231062;
    public static int drawableUpperJ = 2131231063;
    public static int drawableUpperK = 2131231064;
    public static int drawableUpperL = 2131231065;
    public static int drawableUpperM = 2131231066;
    public static int drawableUpperN = 2131231067;
    public static int drawableUpperO = 2131231068;
    public static int drawableUpperP = 2131231069;
    public static int drawableUpperQ = 2131231072;
    public static int drawableUpperR = 2131231075;
    public static int drawableUpperS = 2131231076;
    public static int drawableUpperT = 2131231078;
    public static int drawableUpperU = 2131231079;
    public static int drawableUpperV = 2131231082;
    public static int drawableUpperW = 2131231083;
    public static int drawableUpperX = 2131231084;
    public static int drawableUpperY = 2131231085;
    public static int drawableUpperZ = 2131231086;
    public static int drawableLowerA = 2131230859;
    public static int drawableLowerA0 = 2131231087;
    public static int drawableLowerB = 2131230882;
    public static int drawableLowerB0 = 2131231088;
    public static int drawableLowerC = 2131230883;
    public static int drawableLowerC0 = 2131231092;
    public static int drawableLowerD = 2131230910;
    public static int drawableLowerD0 = 2131231173;
    public static int drawableLowerE = 2131230911;
    public static int drawableLowerE0 = 2131231174;
    public static int drawableLowerF = 2131230912;
    public static int drawableLowerF0 = 2131231175;
    public static int drawableLowerG = 2131230913;
    public static int drawableLowerG0 = 2131231179;
    public static int drawableLowerH = 2131230914;
    public static int drawableLowerH0 = 2131231180;
    public static int drawableLowerI = 2131230933;
    public static int drawableLowerI0 = 2131231181;
    public static int drawableLowerJ = 2131230937;
    public static int drawableLowerJ0 = 2131231182;
    public static int drawableLowerK = 2131230949;
    public static int drawableLowerK0 = 2131231183;
    public static int drawableLowerL = 2131230953;
    public static int drawableLowerL0 = 2131231184;
    public static int drawableLowerM = 2131230954;
    public static int drawableLowerM0 = 2131231185;
    public static int drawableLowerN = 2131230956;
    public static int drawableLowerN0 = 2131231186;
    public static int drawableLowerO = 2131230957;
    public static int drawableLowerO0 = 2131231187;
    public static int drawableLowerP = 2131230958;
    public static int drawableLowerP0 = 2131231188;
    public static int drawableLowerQ = 2131230959;
    public static int drawableLowerQ0 = 2131231189;
    public static int drawableLowerR = 2131230960;
    public static int drawableLowerS = 2131230961;
    public static int drawableLowerT = 2131230962;
    public static int drawableLowerU = 2131230963;
    public static int drawableLowerV = 2131230966;
    public static int drawableLowerW = 2131231045;
    public static int drawableLowerX = 2131231050;
    public static int drawableLowerY = 2131231052;
    public static int drawableLowerZ = 2131231053;
}
