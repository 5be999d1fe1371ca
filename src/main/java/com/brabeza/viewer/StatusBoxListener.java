package com.brabeza.viewer;

import com.brabeza.Criterion;
import com.brabeza.EntryTarget;
import com.brabeza.Operator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

/** Filters the entries by the status chosen in the toolbar's status box. */
public class StatusBoxListener implements ActionListener
{
    private final FilterToolBar toolBar;
    private final String anyLabel;

    public StatusBoxListener(FilterToolBar toolBar, String anyLabel)
    {
        this.toolBar = toolBar;
        this.anyLabel = anyLabel;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(FilterToolBar.isRefreshing(toolBar) || FilterToolBar.hostOf(toolBar) == null || FilterToolBar.checkInvalid(toolBar))
            return;
        Object item = toolBar.getStatusBox().getSelectedItem();
        LinkedList<Criterion> list = null;
        if(item != null && !item.equals(anyLabel))
        {
            list = new LinkedList<Criterion>();
            list.add(new Criterion(EntryTarget.STATUS, Operator.EQUALS, item, null, true));
        }
        FilterToolBar.applyCriterion(toolBar, FilterField.STATUS, list);
    }
}
