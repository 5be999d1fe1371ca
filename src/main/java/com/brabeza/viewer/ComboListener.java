/*
 * Answers a change of the selected unit by writing one of two stored counts, read through
 * SettingsDialog's static getters, into the dialog's count field.
 */
package com.brabeza.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** The settings dialog's unit box: the count field shows the count kept for the chosen unit (first: the count, else the second count). */
public class ComboListener implements ItemListener {
    // the dialog's parts are reached through its static accessors
    public ComboListener(SettingsDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        // Choosing a new item also fires a DESELECTED event for the old one; handling that too
        // would write the old unit's count.
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        // Index 0 picks the first count; every other index picks the second count.
        boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
        int value = first ? SettingsDialog.getCountValue() : SettingsDialog.getAltCountValue();
        SettingsDialog.getCountField().setText(Integer.toString(value));
    }
}
