/*
 * Scheduled once by SPVFrame.open on the shared timer; run executes on the timer's thread, so it
 * posts openDocument to the Swing event thread instead of calling it directly.
 */
package com.brabeza.viewer;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Runs the viewer's openDocument later, on the Swing thread.
 */
public class OpenDocumentTask extends TimerTask {
    private final SPVFrame viewer;

    OpenDocumentTask(SPVFrame viewer) {
        this.viewer = viewer;
    }

    public void run() {
        SwingUtilities.invokeLater(viewer::openDocument);
    }
}
