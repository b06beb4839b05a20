package com.sky.photoframe;

/**
 * Raw resource id of the tone curve file.
 */
public abstract class BoolIds {
  public static int curveData = 2131886082;
}
