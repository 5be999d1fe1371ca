/*
 * Keeps one status in a static field shared by the whole program; it starts empty and setCurrent
 * replaces it, null included.
 */
package com.brabeza.viewer;

/** The status the transaction form writes with its values ("" for none). */
public class StatusLabel {
    private static String current = "";

    public static void setCurrent(String status) {
        current = status;
    }

    public static String getCurrent() {
        return current;
    }
}
