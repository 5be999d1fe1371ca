/*
 * Pure check on an integer status code, keeping no state.
 */
package com.brabeza.viewer;

/** Tells whether a status code of AppEnvironment.validateStatus means an update is needed. */
public class ProgressDetailsPanel {

    /**
     * 1 no status file, 2 invalid status, 4 always and 7 expired need an update;
     * 3 (an update already pending) and any other code do not.
     */
    public static boolean mustUpdate(int status) {
        // E.g. mustUpdate(7) is true, while mustUpdate(3) and mustUpdate(0) are false.
        return status == 1 || status == 2 || status == 4 || status == 7;
    }
}
