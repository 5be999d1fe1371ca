/*
 * Immutable note attached to an entry. ProjectModel reads and writes its key and icon name as
 * attributes of the annotation element, and its description as the element's text.
 */
package com.brabeza.spv.data.shadowData;

/** A note on an entry: its key, the name of its icon and its description. */
public class Annotation {
    private final long key;
    private final String iconName;
    private final String description;

    public Annotation(long key, String iconName, String description) {
        this.key = key;
        this.iconName = iconName;
        this.description = description;
    }

    public long getKey() {
        return key;
    }

    public String getIconName() {
        return iconName;
    }

    public String getDescription() {
        return description;
    }
}
