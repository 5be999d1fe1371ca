/*
 * Accepts a file by lower-casing its name and checking that it ends with the stored extension;
 * folders always pass, so the chooser can browse into them. Subclasses supply the extension and
 * the description the chooser shows.
 */
package com.brabeza.viewer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that takes folders and the files with one extension.
 */
public abstract class ExtensionFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    protected ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean hasExtension(String path) {
        // Only the path is lower-cased, so "A.TXT" matches a stored ".txt" but never a stored
        // ".TXT".
        return path.toLowerCase().endsWith(extension);
    }

    public String getExtension() {
        return extension;
    }

    public boolean accept(File f) {
        return f.isDirectory() || hasExtension(f.getName());
    }

    public String getDescription() {
        return description;
    }
}
