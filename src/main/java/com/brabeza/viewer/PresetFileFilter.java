/*
 * Passes the .xml extension and its description to ExtensionFileFilter.
 */
package com.brabeza.viewer;

/**
 * The filter for the viewer's documents (.xml).
 */
public class PresetFileFilter extends ExtensionFileFilter {
    public PresetFileFilter() {
        super(".xml", "Viewer documents (*.xml)");
    }
}
