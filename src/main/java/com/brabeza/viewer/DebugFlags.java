/*
 * A single mutable static flag, shared by everything that reads it and false at start.
 */
package com.brabeza.viewer;

/** A flag the code reads; off. */
public class DebugFlags {
    public static boolean enabled = false;
}
