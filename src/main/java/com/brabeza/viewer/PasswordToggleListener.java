package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The settings dialog's password check box: shows or hides the password field. */
public class PasswordToggleListener implements ActionListener {
    private final SettingsDialog dialog;

    public PasswordToggleListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.updatePasswordFields();
    }
}
