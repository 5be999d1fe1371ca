/*
 * Static read-only flag that starts false; it is private and this class has no setter.
 */
package com.brabeza.viewer;

/** Whether the program runs read only (then the toolbar applies no filter). */
public class Platform
{
    private static boolean readOnly = false;

    public static boolean isReadOnly()
    {
        return readOnly;
    }
}
