package com.sky.photoframe;

/**
 * Boolean resource id; the named field took a spare number of the pool.
 */
public abstract class BoolIds {
  public static int curveData = 2131886082;
}
