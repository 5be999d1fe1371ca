/*
 * Drives the entry table's click and double-click handling on the example document, which is
 * loaded once into the running viewer. The tests call TableCellActions directly with the model and
 * table the program itself uses. Before each test the model is refilled with every project entry,
 * so a filter left by one test's double-click does not carry into the next. Rows are always
 * located by entry id, never by position.
 */
package com.brabeza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.EntryTarget;

/** The table's click rule and double-click actions, through TableCellActions as the table calls it. */
public class EntryTableTest {
    @BeforeClass
    public static void start() throws Exception {
        SPVFrame.main(new String[] {"examples/example.xml"});
    }

    @Before
    public void showAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.getModel().setRows(SPVFrame.getProject().getEntries()));
    }

    /**
     * Scans the rows now in the model for the entry with this id. It fails with the id as message
     * when that entry is not shown, for example after a filtering double-click.
     */
    private static int rowOf(int id) {
        for (int row = 0; row < SPVFrame.getModel().getRowCount(); row++)
            if (SPVFrame.getModel().getEntry(row).getId() == id)
                return row;
        throw new AssertionError(id);
    }

    private static boolean click(int id) {
        // Column 1 is the status column, as the getValueAt(row, 1) checks show. The returned
        // boolean tells whether the click was handled.
        return TableCellActions.handleCellClick(SPVFrame.getModel(), SPVFrame.getTable(), rowOf(id), 1);
    }

    private static void doubleClick(int id, int column) throws Exception {
        // Runs on the event thread and waits, so the model already reflects the action when the
        // assertions read it. The handler passed here clears the entry's message and refreshes the
        // table, which is what the column-7 case checks.
        SwingUtilities.invokeAndWait(() -> TableCellActions.dispatchCellAction(SPVFrame.getModel(), rowOf(id), column,
                target -> {
                    target.setField(EntryTarget.MESSAGE, "");
                    SPVFrame.getModel().fireTableDataChanged();
                }, ""));
    }

    @Test
    public void clickOnStatusRecordsPendingEntriesOnly() {
        EntryTarget pending = SPVFrame.getModel().getEntry(rowOf(1));
        assertTrue(click(1));
        assertTrue(SPVFrame.isOpen(pending));
        assertEquals(pending, EntryCache.getInstance().get(1));
        assertEquals("pending (seen)", SPVFrame.getModel().getValueAt(rowOf(1), 1));

        assertTrue(click(2)); // done: looked at, not recorded
        assertFalse(SPVFrame.isOpen(SPVFrame.getModel().getEntry(rowOf(2))));
        assertEquals("done", SPVFrame.getModel().getValueAt(rowOf(2), 1));

        assertFalse(click(4)); // empty status: left as it is
        assertNull(EntryCache.getInstance().get(4));
    }

    @Test
    public void doubleClickRunsTheCellsAction() throws Exception {
        doubleClick(3, 6);
        assertEquals("The printer on the second floor jams on every page.", SPVFrame.mainFrame.messageView.getText());

        doubleClick(1, 2); // 2026-12-01: entries 1 and 2
        assertEquals(2, SPVFrame.getModel().getRowCount());

        doubleClick(2, 7);
        assertEquals("", SPVFrame.getModel().getEntry(rowOf(2)).getField(EntryTarget.MESSAGE));

        doubleClick(1, 8); // file action goes through the licence check, which refuses
        assertTrue(ErrorLogger.getLog().contains("20 "));
    }
}
