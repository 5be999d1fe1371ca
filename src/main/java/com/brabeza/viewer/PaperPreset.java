/*
 * Immutable paper size record used by the page setup, with width and height in points.
 */
package com.brabeza.viewer;

/** A named paper size from the presets file: its width and height in points (its type is not kept). */
class PaperPreset {
    private final String name;
    private final int width;
    private final int height;

    /**
     * The type argument is accepted but dropped.
     */
    PaperPreset(String name, String type, int widthPts, int heightPts) {
        this.name = name;
        this.width = widthPts;
        this.height = heightPts;
    }

    String getName() {
        return name;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
