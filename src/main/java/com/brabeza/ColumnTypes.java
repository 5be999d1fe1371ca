/*
 * Describes the entry table's columns as a fixed array whose order is the column order.
 * forColumn(i) returns the i-th descriptor, which gives the title, the EntryTarget field number
 * the column shows and its Kind.
 */
package com.brabeza;

/**
 * The columns of the entry table: each one's title, the entry field it shows and its kind.
 */
public class ColumnTypes {
    /** What a double click on a column's cell does. */
    public enum Kind { PLAIN, MES, DT, DEL_MES, DEL_F }

    /**
     * Message and Clear message both show EntryTarget.MESSAGE and differ only in Kind. Moving a
     * row here moves its column, and count() follows the array length.
     */
    private static final ColumnTypes[] columns = {
        new ColumnTypes("Id", 0, Kind.PLAIN),
        new ColumnTypes("Status", EntryTarget.STATUS, Kind.PLAIN),
        new ColumnTypes("Date", EntryTarget.DATE, Kind.DT),
        new ColumnTypes("Type", EntryTarget.TYPE, Kind.PLAIN),
        new ColumnTypes("Level", EntryTarget.LEVEL, Kind.PLAIN),
        new ColumnTypes("Resource", EntryTarget.RESOURCE, Kind.PLAIN),
        new ColumnTypes("Message", EntryTarget.MESSAGE, Kind.MES),
        new ColumnTypes("Clear message", EntryTarget.MESSAGE, Kind.DEL_MES),
        new ColumnTypes("File", EntryTarget.FILE, Kind.DEL_F),
    };

    private final String title;
    private final int field;
    private final Kind kind;

    private ColumnTypes(String title, int field, Kind kind) {
        this.title = title;
        this.field = field;
        this.kind = kind;
    }

    public static int count() {
        return columns.length;
    }

    /**
     * The column is used as an index with no range check, so a value outside 0..count()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ColumnTypes forColumn(int column) {
        return columns[column];
    }

    public String getTitle() {
        return title;
    }

    public int getField() {
        return field;
    }

    public Kind getKind() {
        return kind;
    }
}
