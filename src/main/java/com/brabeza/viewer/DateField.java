/*
 * Builds a ten-column text field with its maximum size fixed at its preferred size, and registers
 * the given listener for Enter.
 */
package com.brabeza.viewer;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/** A text field for a date; Enter in it is handed to the listener. */
public class DateField extends JTextField {
    public DateField(ActionListener listener, String text) {
        super(text, 10);
        // Pinning the maximum to the preferred size keeps layouts such as a box layout from
        // stretching the field.
        setMaximumSize(getPreferredSize());
        addActionListener(listener);
    }
}
