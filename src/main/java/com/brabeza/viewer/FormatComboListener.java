/*
 * Listens to the separator box of SettingsDialog and remembers the last separator applied, so the
 * sample date list is reloaded only on a real change.
 */
package com.brabeza.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The settings dialog's separator box: when another separator is chosen, the sample dates are rebuilt with it. */
public class FormatComboListener implements ItemListener {
    /**
     * Starts as the separator the dialog opened with and is replaced on every accepted change.
     */
    private String separator;

    // the dialog's parts are reached through its static accessors
    public FormatComboListener(SettingsDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        Object chosen = SettingsDialog.getSeparatorCombo().getSelectedItem();
        // A combo box also fires DESELECTED for the old item, so only SELECTED counts; a null or
        // unchanged choice is ignored, e.g. with "/" stored, picking "-" reloads once and picking
        // "-" again does nothing.
        if (e.getStateChange() != ItemEvent.SELECTED || null == chosen || chosen.equals(separator)) return;
        separator = (String) chosen;
        SettingsDialog.reloadDateList();
    }
}
