/*
 * Turns the resource box's choice into a criterion list for the toolbar's RESOURCE field.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/** Filters the entries by the resource, or the group of resources, chosen in the toolbar's resource box. */
public class ResourceActionListener extends AbstractAction
{
    private final FilterToolBar toolBar;

    public ResourceActionListener(FilterToolBar toolBar)
    {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Skips the event while the toolbar refreshes, without a host, or when checkInvalid is
        // true, the same guard as LevelActionListener.
        if(FilterToolBar.isRefreshing(toolBar) || FilterToolBar.hostOf(toolBar) == null || FilterToolBar.checkInvalid(toolBar))
            return;
        Object item = toolBar.getResourceBox().getSelectedItem();
        LinkedList list = null;
        // Null or the any-resource label passes a null list; any other text is parsed by
        // parseResourceOf.
        if(item != null && !item.equals(FilterToolBar.anyResourceLabel))
            list = FilterToolBar.parseResourceOf(toolBar, item.toString());
        FilterToolBar.applyCriterion(toolBar, FilterField.RESOURCE, list);
    }
}
