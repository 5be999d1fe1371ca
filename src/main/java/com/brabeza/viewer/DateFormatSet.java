/*
 * Holds two patterns and returns one of them for a given style string; it keeps no other state.
 */
package com.brabeza.viewer;

/** One date format: its long and short pattern (the formats map keeps it under its id). */
public class DateFormatSet {
    /** The style that asks for the short pattern; any other style gets the long one. */
    static final String SHORT_STYLE = "short";
    private final String longPattern;
    private final String shortPattern;

    public DateFormatSet(String longPattern, String shortPattern, int id) {
        this.longPattern = longPattern;
        this.shortPattern = shortPattern;
    }

    // the pattern of this format in the given style
    public String format(String style) {
        // equals is called on the constant, so a null or unknown style also gets the long pattern.
        return SHORT_STYLE.equals(style) ? shortPattern : longPattern;
    }
}
