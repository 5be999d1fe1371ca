/*
 * Passes its colour straight to Swing's default highlight painter and adds nothing of its own, so
 * all painting is the library's.
 */
package com.brabeza.viewer;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/**
 * Paints a highlighted range in one colour, or in the text component's selection colour for null.
 */
public class ColorPainter extends DefaultHighlighter.DefaultHighlightPainter {
    public ColorPainter(Color c) {
        super(c);
    }
}
