package com.sky.photoframe;

/**
 * Color resource ids, with a res… name equal to the hex value; the named fields took spare numbers
 * of the pool.
 */
public abstract class ColorIds2 {
  public static int editFrameMenu = 2131689473;
  public static int galleryMenu = 2131689474;
  public static int mainMenu = 2131689475;
  public static int res7f0f0004 = 2131689476;
}
