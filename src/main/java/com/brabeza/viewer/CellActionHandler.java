/*
 * Declares the single callback that receives the entry a column acts on.
 */
package com.brabeza.viewer;

import com.brabeza.EntryTarget;

/**
 * The action a table column runs on an entry.
 */
public interface CellActionHandler {
    void handle(EntryTarget target);
}
