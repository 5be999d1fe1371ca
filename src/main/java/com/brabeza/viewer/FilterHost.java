/*
 * Implemented by SPVFrame, whose applyFilter rebuilds the table rows from the toolbar's filter
 * values.
 */
package com.brabeza.viewer;

/**
 * Shows the entries that pass the toolbar's current criteria.
 */
public interface FilterHost {
    void applyFilter(boolean reset, FilterToolBar toolBar);
}
