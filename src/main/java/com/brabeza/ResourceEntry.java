/*
 * Pairs a resource name with its group name. load sets the group to "" when the attribute is
 * missing, and ProjectModel's group queries compare against that value.
 */
package com.brabeza;

/**
 * A resource of the document, with the group it belongs to ("" for none).
 */
public class ResourceEntry {
    private final String name;
    private final String group;

    public ResourceEntry(String name, String group) {
        this.name = name;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }
}
