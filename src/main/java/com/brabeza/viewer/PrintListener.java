/*
 * Sends the print button's click to PageSetup.printFrom with the PageSetup held since
 * construction.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The page setup's print button: stores the settings and prints the pages. */
class PrintListener implements ActionListener {
    private final PageSetup setup;

    PrintListener(PageSetup setup) {
        this.setup = setup;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetup.printFrom(setup);
    }
}
