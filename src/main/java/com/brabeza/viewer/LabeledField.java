/*
 * JLabel pinned to one size: minimum, preferred and maximum are equal, so layouts neither grow nor
 * shrink it.
 */
package com.brabeza.viewer;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/** A label of a fixed size and font, as the transaction form shows it in a row. */
public class LabeledField extends JLabel {
    public LabeledField(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
