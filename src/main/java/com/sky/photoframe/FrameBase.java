/*
 * Declares an empty abstract class with no fields, methods or constructors of its own.
 */
package com.sky.photoframe;

public abstract class FrameBase {
}
