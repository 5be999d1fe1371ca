/*
 * On each action, sets the settings dialog's icon label to the text getLabelKeyC returns; the
 * dialog passed to the constructor is not kept.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The settings dialog's style button D: the sample icon's label shows the third colours. */
public class StyleRadioListenerD implements ActionListener {
    // the dialog's parts are reached through its static accessors
    public StyleRadioListenerD(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText(SettingsDialog.getLabelKeyC());
    }
}
