/*
 * Holds a reference to one filter toolbar, set once at construction and never replaced.
 */
package com.brabeza.viewer;

/** What the filter toolbar keeps beside itself: the toolbar it belongs to. */
public class FilterHelper
{
    final FilterToolBar toolBar;

    public FilterHelper(FilterToolBar toolBar)
    {
        this.toolBar = toolBar;
    }
}
