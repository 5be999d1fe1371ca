/*
 * InputVerifier for text components; the component must be a JTextComponent, since verify casts to
 * it.
 */
package com.brabeza.viewer;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Accepts a text field only when it holds a whole number within min..max. */
class RangeVerifier extends InputVerifier {
    private final int min;
    private final int max;

    RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean verify(JComponent input) {
        try {
            // Trimmed text must parse as an int within the inclusive bounds; empty, non-numeric or
            // beyond-int text throws NumberFormatException and fails; with 1..100, " 42 " passes
            // and "101" fails.
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
