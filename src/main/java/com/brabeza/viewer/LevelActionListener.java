/*
 * Turns the level box's choice into a criterion list and hands it to FilterToolBar.applyCriterion
 * for the LEVEL field.
 */
package com.brabeza.viewer;

import com.brabeza.Criterion;
import com.brabeza.EntryTarget;
import com.brabeza.Operator;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/** Filters the entries by the level chosen in the toolbar's level box ("no level" is level 0). */
public class LevelActionListener extends AbstractAction
{
    private final FilterToolBar toolBar;

    public LevelActionListener(FilterToolBar toolBar)
    {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Ignores the event while the toolbar refreshes, when it has no host, or when checkInvalid
        // reports true.
        if(FilterToolBar.isRefreshing(toolBar) || FilterToolBar.hostOf(toolBar) == null || FilterToolBar.checkInvalid(toolBar))
            return;
        Object item = toolBar.getLevelBox().getSelectedItem();
        LinkedList<Criterion> list = null;
        // A null item or the any-level label leaves the list null, so applyCriterion gets no level
        // criterion.
        if(item != null && !item.equals(FilterToolBar.anyLevelLabel))
        {
            // Any label other than the no-level one must be the level's digits, since
            // Integer.parseInt throws NumberFormatException otherwise; "3" gives the criterion
            // LEVEL equals 3.
            int level = item.equals(FilterToolBar.noLevelLabel) ? 0 : Integer.parseInt(item.toString());
            list = new LinkedList<Criterion>();
            list.add(new Criterion(EntryTarget.LEVEL, Operator.EQUALS, level, null, true));
        }
        FilterToolBar.applyCriterion(toolBar, FilterField.LEVEL, list);
    }
}
