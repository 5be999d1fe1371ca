/*
 * Searches through a SearchAction built the way the search button's is, first with no document
 * open and then on the example document. It reads the row count, the message view's highlights and
 * the error log. Each search sets the field text and fires the action on the event thread, waiting
 * for it to finish.
 */
package com.brabeza.viewer;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;

import org.junit.Test;

/** Search through SearchAction as the search button calls it. */
public class SearchTest {
    private static void search(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.mainFrame.searchField.setText(text);
            new SearchAction(SPVFrame.mainFrame, "", null).actionPerformed(new ActionEvent(SPVFrame.mainFrame, 0, ""));
        });
    }

    @Test
    public void searchShowsMatchesAndMarksTheWord() throws Exception {
        SPVFrame.main(new String[] {});
        search("invoice"); // no document open: reported, nothing throws
        assertEquals("", SPVFrame.mainFrame.statusLine.getText());

        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.open("examples/example.xml"));
        search("Invoice");
        // Matching ignores case: "Invoice" keeps the two invoice entries, and the single highlight
        // in the message view spans the lowercase word.
        assertEquals(2, SPVFrame.getModel().getRowCount());
        Highlighter.Highlight[] marks = SPVFrame.mainFrame.messageView.getHighlighter().getHighlights();
        assertEquals(1, marks.length);
        assertEquals("invoice", SPVFrame.mainFrame.messageView.getText().substring(marks[0].getStartOffset(), marks[0].getEndOffset()));

        int logged = ErrorLogger.getLog().size();
        search("zebra"); // none: reported, table left as it was
        assertEquals(2, SPVFrame.getModel().getRowCount());
        // A search with no match adds exactly one log entry and leaves the table as the last
        // search filtered it.
        assertEquals(logged + 1, ErrorLogger.getLog().size());

        // Blank text is ignored, so the log does not grow.
        search("   "); // empty: nothing happens
        assertEquals(logged + 1, ErrorLogger.getLog().size());
    }
}
