/*
 * Lookup table from FormatFirst ordinals to switch cases, filled once in a static block; every
 * constant not set here keeps the array default 0.
 */
package com.brabeza.viewer;

import com.brabeza.DateFormatSource.FormatFirst;

/** Maps the part a date format starts with to the case of the settings dialog's style switch (0: default). */
public class FormatIndex {
    static int[] ordinalMap = new int[FormatFirst.values().length];

    static {
        ordinalMap[FormatFirst.YEAR.ordinal()] = 1;
        ordinalMap[FormatFirst.MONTH.ordinal()] = 2;
    }
}
