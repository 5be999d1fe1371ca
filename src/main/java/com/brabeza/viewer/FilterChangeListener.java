/*
 * Listener contract for ListenerRegistry's fireFilterChanged and fireEntriesChanged;
 * SPVFrame.openDocument fires both after it loads a document.
 */
package com.brabeza.viewer;

import java.util.List;

import com.brabeza.EntryTarget;
import com.brabeza.ResourceEntry;

/**
 * Told when the shown entries or the document's resources change.
 */
public interface FilterChangeListener {
    void onFilterChanged(EntryTarget target, List<EntryTarget> list);

    void onEntriesChanged(List<ResourceEntry> list);
}
