/*
 * Forwards the set button's click to PageSetup.applyTo with the PageSetup given at construction.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The page setup's set button: stores the settings and closes the dialog. */
class OkListener implements ActionListener {
    private final PageSetup setup;

    OkListener(PageSetup setup) {
        this.setup = setup;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetup.applyTo(setup);
    }
}
