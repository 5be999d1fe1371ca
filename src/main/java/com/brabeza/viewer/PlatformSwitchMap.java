/*
 * Static lookup from Kind ordinals to case numbers, filled once when the class loads; indexing by
 * ordinal keeps it right if constants are reordered, e.g. OTHER maps to 5 wherever it sits.
 */
package com.brabeza.viewer;

import com.brabeza.viewer.PlatformDetector.Kind;

/** Maps each platform's ordinal to its case (1-5) in AppEnvironment.checkLicense. */
public class PlatformSwitchMap {
    static final int[] platformCases = new int[Kind.values().length];

    static {
        platformCases[Kind.WINDOWS.ordinal()] = 1;
        platformCases[Kind.MAC.ordinal()] = 2;
        platformCases[Kind.LINUX.ordinal()] = 3;
        platformCases[Kind.SOLARIS.ordinal()] = 4;
        platformCases[Kind.OTHER.ordinal()] = 5;
    }
}
