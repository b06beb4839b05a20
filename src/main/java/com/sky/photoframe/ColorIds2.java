package com.sky.photoframe;

/**
 * Color resource ids, with the name equal to the hex value.
 */
public abstract class ColorIds2 {
  public static int res7f0f0001 = 2131689473;
  public static int res7f0f0002 = 2131689474;
  public static int res7f0f0003 = 2131689475;
  public static int res7f0f0004 = 2131689476;
}
