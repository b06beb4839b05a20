package com.sky.photoframe;

/**
 * Boolean resource id, with the name equal to the hex value.
 */
public abstract class BoolIds {
  public static int curveData = 2131886082;
}
