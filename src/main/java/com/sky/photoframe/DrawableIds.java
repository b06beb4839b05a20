/*
 * Holds drawable resource ids as static int fields that callers read by name. Icons come in plain
 * and …Selected pairs, and the rest are textures and the Lower… fields. FilterFactory reads
 * lookupAmatorka when it builds its lookup filter.
 */
package com.sky.photoframe;

/**
 * Fields are non-final, so they are not inlined into callers at compile time and can be reassigned
 * at runtime. The values are not contiguous: icGallery is 2131231069 and icGallerySelected is
 * 2131231072. No id can be derived from a neighbour by adding an offset. The Lower…0 fields use a
 * range separate from the plain Lower fields, for example drawableLowerB0 2131231088 against
 * drawableLowerC 2131230883.
 */
public abstract class DrawableIds {
    public static int doubleOverlayTexture = 2131231054;
    public static int frameBorderTexture = 2131231055;
    public static int frameTexture = 2131231056;
    /**
     * Ten of the eleven ic… pairs differ by exactly one, as icBorder 2131231057 and
     * icBorderSelected 2131231058 do, yet code that pairs an icon with its selected form should
     * still read both fields.
     */
    public static int icBorder = 2131231057;
    public static int icBorderSelected = 2131231058;
    public static int icBrightness = 2131231059;
    public static int icBrightnessSelected = 2131231060;
    public static int icFilter = 2131231061;
    public static int icFilterSelected = 2131231062;
    public static int icFilters = 2131231063;
    public static int icFiltersSelected = 2131231064;
    public static int icFlip = 2131231065;
    public static int icFlipSelected = 2131231066;
    public static int icFrames = 2131231067;
    public static int icFramesSelected = 2131231068;
    public static int icGallery = 2131231069;
    public static int icGallerySelected = 2131231072;
    public static int icOverlay = 2131231075;
    public static int icOverlaySelected = 2131231076;
    public static int icScratch = 2131231078;
    public static int icScratchSelected = 2131231079;
    public static int icStickers = 2131231082;
    public static int icStickersSelected = 2131231083;
    public static int icText = 2131231084;
    public static int icTextSelected = 2131231085;
    public static int lightLeakTexture = 2131231086;
    /**
     * overlayTexture and warmGlowTexture lie below 2131231054, where doubleOverlayTexture starts
     * the other texture fields, so the texture ids do not form one block.
     */
    public static int overlayTexture = 2131230859;
    public static int vignetteTexture = 2131231087;
    public static int warmGlowTexture = 2131230882;
    /**
     * drawableLowerB0 has no plain drawableLowerB partner, and drawableLowerR through
     * drawableLowerZ have no …0 partner, so not every letter has both forms.
     */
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
    /**
     * lookupAmatorka falls between drawableLowerU 2131230963 and drawableLowerW 2131231045 by
     * value as well as by position, and there is no drawableLowerV field.
     */
    public static int lookupAmatorka = 2131230966;
    public static int drawableLowerW = 2131231045;
    public static int drawableLowerX = 2131231050;
    public static int drawableLowerY = 2131231052;
    public static int drawableLowerZ = 2131231053;
}
