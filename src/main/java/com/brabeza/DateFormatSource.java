/*
 * Lists date formats whose numeric value is their declaration order. Each constant's name decides
 * which date part comes first and which separator the format uses.
 */
package com.brabeza;

/** The date formats a window can show dates in; the value of each is its place in the format list. */
public enum DateFormatSource {
    DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM, DD_MMM,
    EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD, HH_MM, EEE_DD_MMM, EEE_DD_MM, EEE_DD,
    DD_MM_YYYY, YYYY_MM_DD;

    /** The part of the date that a format starts with. */
    public enum FormatFirst { DAY, MONTH, YEAR }

    public int getValue() {
        // Reordering or inserting constants changes the values of every constant after that point.
        return ordinal();
    }

    public FormatFirst getFormatFirst() {
        // Example: EEE_DD_MM_YY is stripped to DD_MM_YY and gives DAY. YYYY_MM_DD gives YEAR, so
        // its separator is -.
        String name = name().replace("EEE_", "");
        if (name.startsWith("YYYY")) return FormatFirst.YEAR;
        return name.startsWith("MM") ? FormatFirst.MONTH : FormatFirst.DAY;
    }

    // the character between the numeric parts of the date
    public String getDateSeparator() {
        return getFormatFirst() == FormatFirst.YEAR ? "-" : ".";
    }
}
