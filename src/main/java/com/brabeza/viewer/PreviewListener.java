/*
 * Forwards the preview button's click to PageSetup.previewFrom with the PageSetup it was built
 * with.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The page setup's preview button: stores the settings and shows the print preview. */
class PreviewListener implements ActionListener {
    private final PageSetup setup;

    PreviewListener(PageSetup setup) {
        this.setup = setup;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetup.previewFrom(setup);
    }
}
