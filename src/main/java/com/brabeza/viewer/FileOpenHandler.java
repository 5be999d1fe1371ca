/*
 * Opens a file chooser at the session's last directory with a PresetFileFilter, and attaches an
 * OpenFileChooserAction that gets this handler and, through it, the viewer.
 */
package com.brabeza.viewer;

import javax.swing.JFileChooser;

/**
 * File > Open: a file chooser whose choice the viewer opens.
 */
public class FileOpenHandler {
    final SPVFrame viewer;

    FileOpenHandler(SPVFrame viewer) {
        this.viewer = viewer;
    }

    void showChooser() {
        JFileChooser chooser = new JFileChooser(SessionState.getInstance().getLastDirectory());
        chooser.setFileFilter(new PresetFileFilter());
        chooser.addActionListener(new OpenFileChooserAction(this));
        // The dialog is modal to the viewer; its return value is not read here, and the action
        // listener handles the choice.
        chooser.showOpenDialog(viewer);
    }
}
