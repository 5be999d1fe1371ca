/*
 * Implementations report one count; the interface has no other members or state.
 */
package com.brabeza.viewer;

/**
 * Tells the toolbar how many levels the document's entries use.
 */
public interface DataSource {
    int getLevelCount();
}
