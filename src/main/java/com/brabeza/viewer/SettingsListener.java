/*
 * Callback interface; implementers get the main window whose filter settings changed.
 */
package com.brabeza.viewer;

import com.brabeza.MainWindow;

/**
 * Told when the main window's settings change.
 */
public interface SettingsListener {
    void applyFilterSettings(MainWindow w);
}
