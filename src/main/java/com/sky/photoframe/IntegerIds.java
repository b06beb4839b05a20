package com.sky.photoframe;

/**
 * Integer resource ids, and the XML resource id of the remote config defaults.
 */
public abstract class IntegerIds {
  public static int remoteConfigDefaults = 2132148228;
  public static int targetHeight = 2131427328;
  public static int targetWidth = 2131427329;
  public static int thumbnailSize = 2131427330;
}
