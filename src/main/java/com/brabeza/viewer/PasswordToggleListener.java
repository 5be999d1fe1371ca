/*
 * On every action of the check box, delegates to SettingsDialog.updatePasswordFields; the dialog
 * instance passed in is not kept.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The settings dialog's password check box: shows or hides the password field. */
public class PasswordToggleListener implements ActionListener {
    // the dialog's parts are reached through its static accessors
    public PasswordToggleListener(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.updatePasswordFields();
    }
}
