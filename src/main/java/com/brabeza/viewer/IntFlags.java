/*
 * Holds a public, mutable static int that starts at 0.
 */
package com.brabeza.viewer;

/** A flag the annotation dialog reads: 0 lets its loops run through. */
public class IntFlags {
    public static int value = 0;
}
