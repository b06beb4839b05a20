package com.sky.photoframe;

/**
 * Dimension resource ids, with a res… name equal to the hex value; the named fields took spare
 * numbers of the pool.
 */
public abstract class DimenIds2 {
  public static int blendImage = 2131755008;
  public static int res7f100001 = 2131755009;
  public static int res7f100002 = 2131755010;
  public static int res7f100003 = 2131755011;
  public static int notificationIcon = 2131755012;
}
