/*
 * Wraps a result vector and a start index; getEntries returns a view of the vector from that index
 * to its end.
 */
package com.brabeza.viewer;

import java.util.List;
import java.util.Vector;

import com.brabeza.EntryTarget;

/**
 * The entries a search found, from the first one to show (the selected index, -1 for none, is not kept).
 */
public class ResultList {
    private final Vector<EntryTarget> results;
    private final int first;

    public ResultList(Vector results, int first, int selected) {
        this.results = results;
        this.first = first;
    }

    public List<EntryTarget> getEntries() {
        // subList throws IndexOutOfBoundsException if first is negative or beyond the size; later
        // changes to the vector show through the returned view.
        return results.subList(first, results.size());
    }
}
