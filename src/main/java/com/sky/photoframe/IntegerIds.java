package com.sky.photoframe;

/**
 * Integer resource id, with the name equal to the hex value.
 */
public abstract class IntegerIds {
  public static int res7f160004 = 2132148228;
}
