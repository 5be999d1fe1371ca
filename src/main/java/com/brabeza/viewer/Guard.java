/*
 * Static flag that starts false and is package-private, so only classes of this package can set
 * it.
 */
package com.brabeza.viewer;

/** Whether the toolbar must keep its filter (then setFilter leaves it alone). */
public class Guard
{
    static boolean active = false;

    public static boolean isActive()
    {
        return active;
    }
}
