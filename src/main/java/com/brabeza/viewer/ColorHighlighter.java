/*
 * Swing text highlighter that paints each range added through highlightRange with one painter
 * chosen at construction, and that will not leave layered highlighting mode.
 */
package com.brabeza.viewer;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

public class ColorHighlighter extends DefaultHighlighter {
    protected HighlightPainter painter;
    /**
     * Every instance built with a null color paints through this one shared painter object.
     */
    protected static final HighlightPainter defaultPainter = new ColorPainter(null);
    private static final String painterMessage = decode("");

    public ColorHighlighter(Color c) {
        super();
        // A null color selects the shared default painter; any other color gets its own
        // ColorPainter.
        painter = (c == null ? defaultPainter : new ColorPainter(c));
    }

    /**
     * Returns the tag from DefaultHighlighter.addHighlight, which a caller keeps in order to
     * remove or change the highlight later; offsets outside the document raise
     * BadLocationException.
     */
    public Object highlightRange(int offs0, int offs1) throws BadLocationException {
        return addHighlight(offs0, offs1, painter);
    }

    @Override
    public void setDrawsLayeredHighlights(boolean newValue) {
        // Throwing here leaves the superclass setting as it was, so only true ever reaches it.
        if (!newValue) {
            throw new IllegalArgumentException(painterMessage);
        }
        // Illegal if false - we only support layered highlights
        super.setDrawsLayeredHighlights(true);
    }

    // XOR-decodes the given characters with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        // The early return is needed because the do-while body would otherwise read chars[0] of an
        // empty array; the key comes from i % 5, so index 7 uses the case-2 key.
        if (chars.length == 0) return "";
        do {
            int key;
            switch (i % 5) {
                case 0: key = 122; break;
                case 1: key = 123; break;
                case 2: key = 22; break;
                case 3: key = 24; break;
                default: key = 55; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
