/*
 * Keeps one shared list of listeners and hands each event only to those implementing the matching
 * interface, in registration order.
 */
package com.brabeza.viewer;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.EntryTarget;
import com.brabeza.ResourceEntry;

/**
 * Holds the parts that want to hear of documents opening and closing, of the shown entries and of the resources changing.
 */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    /**
     * Typed as Object so one list serves both interfaces; an object implementing both receives
     * both kinds of event, and one registered twice is called twice.
     */
    private final List<Object> listeners = new ArrayList<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    /**
     * There is no removal, so a listener stays for the program's life; registering from inside a
     * callback makes the running loop throw ConcurrentModificationException.
     */
    public void register(Object listener) {
        listeners.add(listener);
    }

    public void fireOpen() {
        for (Object l : listeners)
            if (l instanceof LifecycleListener) ((LifecycleListener) l).onOpen();
    }

    public void fireClose() {
        for (Object l : listeners)
            if (l instanceof LifecycleListener) ((LifecycleListener) l).onClose();
    }

    public void fireFilterChanged(EntryTarget target, List<EntryTarget> list) {
        for (Object l : listeners)
            if (l instanceof FilterChangeListener) ((FilterChangeListener) l).onFilterChanged(target, list);
    }

    public void fireEntriesChanged(List<ResourceEntry> list) {
        for (Object l : listeners)
            if (l instanceof FilterChangeListener) ((FilterChangeListener) l).onEntriesChanged(list);
    }
}
