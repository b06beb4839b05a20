package com.sky.photoframe;

/**
 * Animator resource ids, with the name equal to the hex value.
 */
public abstract class AnimatorIds {
  public static int res7f0b0000 = 2131427328;
  public static int res7f0b0001 = 2131427329;
  public static int res7f0b0002 = 2131427330;
}
