/*
 * Loads each listed viewer class with its static initializer run, so a failure while any of them
 * sets up its texts fails this test. It then starts the viewer on the example document, lets the
 * event queue drain, and checks the main frame, its menu bar, the filter tool bar and the loaded
 * rows.
 */
package com.brabeza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Every class that decodes its texts when it loads does load, and the start builds and shows the main window. */
public class StartTest {
    private static final String[] DECODING_CLASSES = {"AppEnvironment", "ColorHighlighter", "CopyDiagnosticsAction",
        "DateFormats", "FilterToolBar", "HelpAction", "IconPickerDialog", "Messages", "OpenFileChooserAction",
        "PageSetup", "ParamSetting", "SearchAction", "SettingsDialog", "SettingsStore", "TableCellActions",
        "TransactionFormPanel"};

    @Test
    public void decodingClassesLoadAndTheMainWindowShows() throws Exception {
        // Passing true runs the static initializer now; a failure there surfaces as
        // ExceptionInInitializerError and fails the test.
        for (String name : DECODING_CLASSES)
            Class.forName("com.brabeza.viewer." + name, true, getClass().getClassLoader());
        SPVFrame.main(new String[] {new File("examples/example.xml").getPath()});
        // An empty task waited on this way returns only after the events already queued by main
        // have run, so the checks below see the built window.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(SPVFrame.mainFrame.isShowing());
        assertNotNull(SPVFrame.mainFrame.getJMenuBar());
        assertEquals(5, SPVFrame.mainFrame.getFilterToolBar().getFilterValues().size());
        assertEquals(6, SPVFrame.getModel().getRowCount());
        assertEquals(SPVFrame.getMain(), SPVFrame.mainFrame);
    }
}
