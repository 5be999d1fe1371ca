/*
 * Reloads the sample date list through SettingsDialog's static method on every button action, even
 * when the style already chosen is clicked again.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The settings dialog's date style buttons: the list of sample dates is rebuilt in the chosen style. */
public class FormatRadioListener implements ActionListener {
    // the dialog's parts are reached through its static accessors
    public FormatRadioListener(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.reloadDateList();
    }
}
