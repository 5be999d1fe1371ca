/*
 * Password field sized by SettingsDialog.getFieldSize, with preferred equal to maximum size so box
 * layouts keep its width; Enter fires the given listener.
 */
package com.brabeza.viewer;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/** A password field of the settings dialog's field size; Enter in it is handed to the listener. */
public class PasswordInput extends JPasswordField {
    public PasswordInput(ActionListener listener, String text) {
        super(text);
        setPreferredSize(SettingsDialog.getFieldSize());
        setMaximumSize(SettingsDialog.getFieldSize());
        addActionListener(listener);
    }
}
