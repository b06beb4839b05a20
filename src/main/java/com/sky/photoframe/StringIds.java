/*
 * Holds string resource ids that code passes to Toast.makeText or getString, as CropActivity does
 * with loadErrorMessage. Values rise in declaration order; for example, res7f1300fb is 0x7f130000
 * (2131951616) plus 0xfb (251), which gives 2131951867.
 */
package com.sky.photoframe;

/**
 * String resource ids. Each res… name is the hex form of its value.
 */
public abstract class StringIds {
  public static int appName = 2131951649;
  public static int cancel = 2131951651;
  public static int discard = 2131951710;
  public static int discardChangesMessage = 2131951721;
  public static int loadErrorMessage = 2131951729;
  public static int errorMessage = 2131951732;
  public static int noImageMessage = 2131951839;
  public static int res7f1300fb = 2131951867;
  public static int res7f130102 = 2131951874;
  public static int res7f130104 = 2131951876;
  public static int res7f13011d = 2131951901;
  public static int res7f13011e = 2131951902;
  public static int res7f13011f = 2131951903;
  public static int res7f130120 = 2131951904;
  public static int res7f130121 = 2131951905;
}
