/*
 * Locates Swing components for tests: find walks a container's tree, and await polls the open
 * windows until one of the wanted kind is showing.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the parts of a type below a container, and the first showing window of a type. */
final class SwingLookup {
    /**
     * Depth-first and in child order; the given container itself is never included, and a matching
     * child that is also a container is still searched below.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    static <T extends Window> T await(Class<T> kind) throws Exception {
        // Up to 200 passes with a 50 ms sleep after each failed pass, so about ten seconds before
        // the AssertionError fails the test.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (kind.isInstance(w) && w.isShowing()) return kind.cast(w);
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
