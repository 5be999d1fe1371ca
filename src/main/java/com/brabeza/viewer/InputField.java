/*
 * Text field sized by SettingsDialog.getFieldSize, with preferred and maximum size equal so box
 * layouts don't stretch it; pressing Enter fires the given ActionListener.
 */
package com.brabeza.viewer;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/** A text field of the settings dialog's field size; Enter in it is handed to the listener. */
public class InputField extends JTextField {
    public InputField(ActionListener listener, String text) {
        super(text);
        setPreferredSize(SettingsDialog.getFieldSize());
        setMaximumSize(SettingsDialog.getFieldSize());
        addActionListener(listener);
    }
}
