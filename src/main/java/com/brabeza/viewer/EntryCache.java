/*
 * Keeps one shared map from entry id to the last EntryTarget passed to update; a later update with
 * the same id replaces the earlier object, and get returns null for an id never stored.
 */
package com.brabeza.viewer;

import java.util.HashMap;
import java.util.Map;

import com.brabeza.EntryTarget;

/**
 * The entries that have been looked at, by id, as they were last seen.
 */
public class EntryCache {
    private static final EntryCache instance = new EntryCache();
    private final Map<Integer, EntryTarget> entries = new HashMap<>();

    public static EntryCache getInstance() {
        return instance;
    }

    public void update(EntryTarget target) {
        // The object itself is stored, so later changes to it show through get.
        entries.put(target.getId(), target);
    }

    public EntryTarget get(int id) {
        return entries.get(id);
    }
}
