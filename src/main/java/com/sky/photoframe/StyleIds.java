/*
 * Holds a single style resource id as a mutable static int.
 */
package com.sky.photoframe;

public abstract class StyleIds {
  public static int res7f14046c = 2132018284;
}
