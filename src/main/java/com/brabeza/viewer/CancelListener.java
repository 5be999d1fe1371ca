/*
 * Connects a button's action to PageSetup.restoreFrom, passing the PageSetup it was built with; it
 * keeps no other state.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The page setup's cancel button: restores the settings the dialog opened with. */
class CancelListener implements ActionListener {
    private final PageSetup setup;

    CancelListener(PageSetup setup) {
        this.setup = setup;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetup.restoreFrom(setup);
    }
}
