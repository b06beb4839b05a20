package com.sky.photoframe;

/**
 * Integer resource id; the named field took a spare number of the pool.
 */
public abstract class IntegerIds {
  public static int remoteConfigDefaults = 2132148228;
  /** Integer resources, whose numbers AnimatorIds holds. */
  public static int targetHeight = AnimatorIds.res7f0b0000;
  public static int targetWidth = AnimatorIds.res7f0b0001;
  public static int thumbnailSize = AnimatorIds.res7f0b0002;
}
