/*
 * Keeps an entry's values in a map keyed by the numeric constants below, plus an optional
 * Annotation. ProjectModel fills the map while loading and walks it through getFields when saving.
 * Criterion and ColumnTypes read single fields by number.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.Map;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * One entry of the open document: its fields by number, and its annotation.
 */
public class EntryTarget {
    public static final int NAME = 1;
    public static final int DATE = 2;
    public static final int TYPE = 3;
    public static final int LEVEL = 4;
    public static final int RESOURCE = 5;
    public static final int MESSAGE = 6;
    public static final int STATUS = 7;
    /**
     * ProjectModel saves numbers from AMOUNT up to, but not including, FOLDER as separate field
     * elements. Any other number is saved only if it is an attribute field, LEVEL, DATE or
     * MESSAGE.
     */
    public static final int AMOUNT = 10;
    public static final int START_DATE = 11;
    public static final int END_DATE = 12;
    public static final int EFFECTIVE_DATE = 13;
    public static final int CHANGE_DATE = 14;
    public static final int TARGET_AMOUNT = 15;
    public static final int BALANCE_AMOUNT = 16;
    public static final int PERCENTAGE = 17;
    public static final int TX_STATUS = 18;
    public static final int FOLDER = 186;
    public static final int FILE = 187;
    public static final String PENDING = "pending";

    private final int id;
    private final Map<Integer, Object> fields = new HashMap<>();
    private Annotation annotation = null;

    public EntryTarget(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Object getField(int n) {
        // Returns null for a number that was never set.
        return fields.get(n);
    }

    public void setField(int n, Object value) {
        fields.put(n, value);
    }

    /**
     * Returns the live, package-private map, which ProjectModel.saveTo iterates directly.
     */
    Map<Integer, Object> getFields() {
        return fields;
    }

    public boolean isPending() {
        // Null-safe: an entry without STATUS is not pending.
        return PENDING.equals(fields.get(STATUS));
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
}
