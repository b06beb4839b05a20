package com.sky.photoframe;

/**
 * A single non-final layout id.
 */
public abstract class LayoutIds {
    public static int layoutMain = 2130903040;
}
