/*
 * Backs a JTable with a list of EntryTarget rows and a set of marked ids; column count, titles and
 * classes come from ColumnTypes, and getValueAt chooses each value by the kind of the column's
 * type. setRows replaces the list and tells the table to reload, setRowState marks or unmarks an
 * id and repaints every row that shows it, and resolveRow repaints one row.
 */
package com.brabeza.viewer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ColumnTypes;
import com.brabeza.EntryTarget;

/**
 * The rows of the entry table: the document's entries that pass the filters,
 * with the entries whose status has been looked at marked.
 */
public class EntryModel extends AbstractTableModel {
    private List<EntryTarget> rows = new ArrayList<>();
    private final Set<Integer> marked = new HashSet<>();

    public void setRows(List<EntryTarget> newRows) {
        // The list is copied, so later changes to the caller's list do not reach the table.
        rows = new ArrayList<>(newRows);
        fireTableDataChanged();
    }

    public EntryTarget getEntry(int row) {
        return rows.get(row);
    }

    /** Refreshes the given row and returns it. */
    public int resolveRow(int row) {
        // An out-of-range row is returned unchanged with no event fired; getEntry would throw for
        // it.
        if (row >= 0 && row < rows.size())
            fireTableRowsUpdated(row, row);
        return row;
    }

    public void setRowState(int id, boolean state) {
        if (state)
            marked.add(id);
        else
            marked.remove(id);
        // Every row with that id is refreshed, since the list may hold it more than once; an id
        // with no row only changes the set.
        for (int row = 0; row < rows.size(); row++)
            if (rows.get(row).getId() == id)
                fireTableRowsUpdated(row, row);
    }

    public Object getCellValue(int row, int column) {
        return getValueAt(row, column);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return ColumnTypes.count();
    }

    @Override
    public String getColumnName(int column) {
        return ColumnTypes.forColumn(column).getTitle();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Date-kind columns report Date.class so the table uses its date renderer for them.
        return ColumnTypes.forColumn(column).getKind() == ColumnTypes.Kind.DT ? Date.class : Object.class;
    }

    public Object getValueAt(int row, int column) {
        EntryTarget e = rows.get(row);
        ColumnTypes type = ColumnTypes.forColumn(column);
        switch (type.getKind()) {
            case PLAIN:
                // In a plain column, column 0 always shows the id, whatever field its type names.
                if (0 == column)
                    return e.getId();
                // A marked entry's status has " (seen)" appended, so "open" is shown as "open
                // (seen)".
                if (EntryTarget.STATUS == type.getField() && marked.contains(e.getId()))
                    return e.getField(EntryTarget.STATUS) + " (seen)";
                return e.getField(type.getField());
            case DEL_MES:
                // The DEL_MES column shows the same fixed text on every row instead of a field.
                return "Clear";
            default:
                return e.getField(type.getField());
        }
    }
}
