/*
 * Holds one global, mutable debug switch that starts off.
 */
package com.brabeza.viewer;

/** A flag the code reads; off. */
public class BoolFlags {
    public static boolean debug = false;
}
