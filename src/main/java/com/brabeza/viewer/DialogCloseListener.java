/*
 * Passes the window's closing event to PageSetup.restoreFrom with the stored setup, the same call
 * the cancel listener makes.
 */
package com.brabeza.viewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the page setup window counts as cancel: the settings it opened with come back. */
class DialogCloseListener extends WindowAdapter {
    private final PageSetup setup;

    DialogCloseListener(PageSetup setup) {
        this.setup = setup;
    }

    public void windowClosing(WindowEvent e) {
        PageSetup.restoreFrom(setup);
    }
}
