/*
 * Joins its two parts into a folder path on demand.
 */
package com.brabeza.viewer;

import java.io.File;

/** A storage folder: a base folder and a name below it. */
public class StorageLocation {
    private final String base;
    private final String name;

    public StorageLocation(String base, String name) {
        this.base = base;
        this.name = name;
    }

    public String getDirectory() {
        // For example, base "data" and name "logs" give "data/logs" where the separator is a
        // slash.
        return base + File.separator + name;
    }
}
