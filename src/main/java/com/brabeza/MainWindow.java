/*
 * Holds the main window's table-filter state and notifies a SettingsListener whenever that state
 * is replaced. The font name is static, so every instance shares it.
 */
package com.brabeza;

import java.util.ArrayList;

import com.brabeza.viewer.SettingsListener;

/**
 * The main window's settings: the rows kept out of the table, whether that filter is on,
 * the font and the date format; a change is handed to the settings listener.
 */
public class MainWindow {
    private static String fontName = "";
    private final ArrayList<Integer> excludedIndices = new ArrayList<>();
    private boolean filterEnabled = false;
    private DateFormatSource dateFormatSource = DateFormatSource.DD_MM_YYYY;
    private final SettingsListener listener;

    public MainWindow(SettingsListener listener) {
        this.listener = listener;
    }

    public ArrayList<Integer> getExcludedIndices() {
        // Returns a copy, so callers can change the filter only through setExcluded.
        return new ArrayList<>(excludedIndices);
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setExcluded(ArrayList<Integer> indices, boolean enabled) {
        excludedIndices.clear();
        excludedIndices.addAll(indices);
        filterEnabled = enabled;
        // Called last, so the listener sees the new indices and flag.
        listener.applyFilterSettings(this);
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public DateFormatSource getDateFormatSource() {
        return dateFormatSource;
    }
}
