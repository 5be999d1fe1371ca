/*
 * A JTextField capped at its preferred size. The range constructor adds a focus listener that
 * clamps the text to min..max when the field loses focus.
 */
package com.brabeza.viewer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/** A text field for a whole number; with a range, it brings its number back within min..max when it loses focus. */
public class AmountField extends JTextField {
    public AmountField(String text, int columns) {
        super(text, columns);
        setMaximumSize(getPreferredSize());
    }

    public AmountField(String text, int min, int max, int columns) {
        this(text, columns);
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                keepInRange(min, max);
            }
        });
    }

    // an empty field stays empty; anything that is no number becomes min
    void keepInRange(int min, int max) {
        String text = getText().trim();
        if (text.length() == 0) return;
        long value;
        try {
            value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            value = min;
        }
        // Example with min 1 and max 12: 40 becomes 12, while -3 and abc become 1. A number too
        // large for a long also falls back to 1.
        setText(Long.toString(Math.max(min, Math.min(max, value))));
    }
}
