/*
 * Declares an empty abstract class that adds no members of its own.
 */
package com.sky.photoframe;

public abstract class FrameHelper {
}
