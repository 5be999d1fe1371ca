/*
 * Turns the selected combo item into a filter. The public constructor targets the status fields,
 * and the protected one lets a subclass aim the same logic at another pair of filter field and
 * entry field.
 */
package com.brabeza.viewer;

import com.brabeza.Criterion;
import com.brabeza.EntryTarget;
import com.brabeza.Operator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

/** Filters the entries by the status chosen in the toolbar's status box. */
public class StatusBoxListener implements ActionListener
{
    private final FilterToolBar toolBar;
    private final String anyLabel;
    private final FilterField filterField;
    private final int entryField;

    public StatusBoxListener(FilterToolBar toolBar, String anyLabel)
    {
        this(toolBar, anyLabel, FilterField.STATUS, EntryTarget.STATUS);
    }

    protected StatusBoxListener(FilterToolBar toolBar, String anyLabel, FilterField filterField, int entryField)
    {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
        this.filterField = filterField;
        this.entryField = entryField;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Does nothing while the toolbar is refreshing, has no host or reports itself invalid, so
        // selections made in those states apply no filter.
        if(FilterToolBar.isRefreshing(toolBar) || FilterToolBar.hostOf(toolBar) == null || FilterToolBar.checkInvalid(toolBar))
            return;
        Object item = ((JComboBox)e.getSource()).getSelectedItem();
        LinkedList<Criterion> list = null;
        // A null selection or the any label leaves list null, which is passed on as is; any other
        // item becomes one equality criterion on the entry field.
        if(item != null && !item.equals(anyLabel))
        {
            list = new LinkedList<Criterion>();
            list.add(new Criterion(entryField, Operator.EQUALS, item, null, true));
        }
        FilterToolBar.applyCriterion(toolBar, filterField, list);
    }
}
