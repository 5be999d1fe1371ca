/*
 * Builds a Help menu with two items.
 */
package com.brabeza.viewer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** The main window's Help menu: help and copy diagnostics. */
public class HelpMenu extends JMenu {

    public HelpMenu() {
        super("Help");
        JMenuItem help = new JMenuItem("Help");
        // the preview window may appear later, so the action is made on each click
        help.addActionListener(e -> new HelpAction(SPVFrame.previewWindow).actionPerformed(e));
        add(help);
        // The item takes its action from CopyDiagnosticsAction, given the menu itself; setText
        // afterwards replaces whatever name that action supplies.
        JMenuItem diagnostics = new JMenuItem(new CopyDiagnosticsAction(this));
        diagnostics.setText("Copy diagnostics");
        add(diagnostics);
    }
}
