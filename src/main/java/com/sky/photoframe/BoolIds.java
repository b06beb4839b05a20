package com.sky.photoframe;

/**
 * Boolean resource id, with the name equal to the hex value.
 */
public abstract class BoolIds {
  public static int res7f120002 = 2131886082;
}
