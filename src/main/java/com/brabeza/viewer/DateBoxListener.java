/*
 * Reacts to the toolbar's date box by clearing the date criterion, or by handing the choice to the
 * toolbar's date selection.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Filters the entries by the range chosen in the toolbar's date box. */
public class DateBoxListener implements ActionListener
{
    private final FilterToolBar toolBar;
    private final String anyLabel;

    public DateBoxListener(FilterToolBar toolBar, String anyLabel)
    {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Nothing happens while the toolbar is refreshing, when it has no host, or when
        // checkInvalid is true, so changes made during a refresh apply no filter.
        if(FilterToolBar.isRefreshing(toolBar) || FilterToolBar.hostOf(toolBar) == null || FilterToolBar.checkInvalid(toolBar))
            return;
        Object item = toolBar.getDateBox().getSelectedItem();
        // A null selection counts the same as the "any" label: the date criterion is set to null.
        if(item == null || item.equals(anyLabel))
            FilterToolBar.applyCriterion(toolBar, FilterField.DATE, null);
        else
            toolBar.applyDateSelection("", null);
    }
}
