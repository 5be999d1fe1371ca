/*
 * A single-selection JTable over an EntryModel that routes mouse clicks: a double click sends the
 * model, row, model column, handler and license key to TableCellActions.dispatchCellAction, and
 * any other click goes to handleCellClick with the view column.
 */
package com.brabeza.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The table of entries: a click runs the cell's click rule, a double click the cell's action.
 */
public class EntryTable extends JTable {
    public EntryTable(final EntryModel model, final CellActionHandler handler, final String licenseKey) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // A click outside every cell gives -1 and is ignored.
                if (row < 0 || column < 0)
                    return;
                // Swing delivers a count-1 event before the count-2 one, so a double click runs
                // handleCellClick first and then the action.
                if (e.getClickCount() == 2)
                    TableCellActions.dispatchCellAction(model, row, convertColumnIndexToModel(column), handler, licenseKey);
                else
                    TableCellActions.handleCellClick(model, EntryTable.this, row, column);
            }
        });
    }
}
