package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The settings dialog's style button D: the sample icon's label shows the third colours. */
public class StyleRadioListenerD implements ActionListener {
    private final SettingsDialog dialog;

    public StyleRadioListenerD(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText(SettingsDialog.getLabelKeyC());
    }
}
