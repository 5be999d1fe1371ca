package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The settings dialog's style button B: the sample icon's label shows the first colours. */
public class StyleRadioListenerB implements ActionListener {
    private final SettingsDialog dialog;

    public StyleRadioListenerB(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText(SettingsDialog.getLabelKeyA());
    }
}
