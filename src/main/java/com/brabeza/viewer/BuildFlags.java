/*
 * Holds one package-visible integer flag that starts at 0.
 */
package com.brabeza.viewer;

/** A build flag the code reads; 0 in this build. */
class BuildFlags {
    static int flag = 0;
}
