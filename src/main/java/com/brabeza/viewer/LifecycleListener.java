/*
 * SPVFrame.openDocument fires onClose for the previous document, then onOpen after the new one is
 * loaded.
 */
package com.brabeza.viewer;

/**
 * Told when a document is opened or closed.
 */
public interface LifecycleListener {
    void onOpen();

    void onClose();
}
