/*
 * Records entry ids in a set that keeps first-seen order; recording an id again changes neither
 * the set nor its order, and contains compares by id only.
 */
package com.brabeza.viewer;

import java.util.LinkedHashSet;
import java.util.Set;

import com.brabeza.EntryTarget;

/**
 * The ids of the entries that have been opened, in the order they were.
 */
public class EntryLog {
    private final Set<Integer> ids = new LinkedHashSet<>();

    public void record(EntryTarget target) {
        ids.add(target.getId());
    }

    public boolean contains(EntryTarget target) {
        return ids.contains(target.getId());
    }
}
