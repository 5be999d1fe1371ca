/*
 * On each action, sets the settings dialog's icon label to empty text; the dialog passed to the
 * constructor is not kept.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The settings dialog's style button A: the sample icon's label shows no colours. */
public class StyleRadioListenerA implements ActionListener {
    // the dialog's parts are reached through its static accessors
    public StyleRadioListenerA(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText("");
    }
}
