/*
 * Starts the viewer with no document and checks the help, diagnostics, licence and debug paths. It
 * goes through the menu items and AppEnvironment calls and reads results from the error log and
 * the status line. Several tests point the user.home system property at a fresh temporary folder,
 * so the data file AppEnvironment resolves lives there. These properties stay set for the rest of
 * the test run.
 */
package com.brabeza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Help menu, copy diagnostics, the licence refusal, the status file and debug mode. */
public class HelpAndLicenseTest {

    @BeforeClass
    public static void start() throws Exception {
        SPVFrame.main(new String[] {});
    }

    /** Clicks a menu item of the main window; returns the status line after it. */
    private static String click(String text) throws Exception {
        // Setting the status line to "before" first means a returned value that differs from it
        // proves the clicked action wrote the line. Every item with matching text in every menu is
        // clicked; null entries, as separators give, are skipped.
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.mainFrame.statusLine.setText("before");
            JMenuBar bar = SPVFrame.mainFrame.getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++)
                for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                    JMenuItem item = bar.getMenu(m).getItem(i);
                    if (null != item && text.equals(item.getText())) item.doClick();
                }
        });
        return SPVFrame.mainFrame.statusLine.getText();
    }

    /** Points the storage location at a new home folder, holding the data file if content is given. */
    private static File home(String content) throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        // The file name comes from SessionState, so the file lands where resolveDataFilePath looks
        // under the new home.
        File data = new File(home, SessionState.getLocationName());
        if (null != content) Files.write(data.toPath(), content.getBytes());
        return data;
    }

    private static String lastLog() {
        List<String> log = ErrorLogger.getLog();
        return log.get(log.size() - 1);
    }

    @Test
    public void licenceChainRefusesOnThisPlatform() throws Exception {
        File licence = File.createTempFile("licence", ".key");
        Files.write(licence.toPath(), "any key".getBytes());
        // Remembering the log size picks out the first entry written by this call, which is the
        // refusal naming the licence path.
        int before = ErrorLogger.getLog().size();
        assertFalse(AppEnvironment.verifyLicense(licence.getPath(), "any key"));
        String refusal = ErrorLogger.getLog().get(before);
        assertTrue(refusal, refusal.contains("refused") && refusal.endsWith(licence.getPath()));
        // the program's own report of the refusal (hidden text, level 20) comes last
        assertEquals("20 ", lastLog());
        // Help > Help: the user sees the report replace the status line
        assertEquals("", click("Help"));
        assertEquals("20 ", lastLog());
    }

    @Test
    public void copyDiagnosticsDescribesExistingAndMissingDataFile() throws Exception {
        File data = home("1;active;2099-01-01");
        // With the file present in the new home, its path is the one resolved.
        assertEquals(data.getPath(), AppEnvironment.resolveDataFilePath());
        assertEquals("", click("Copy diagnostics"));
        String existing = FileInfo.describe(data.getPath());
        // The written content has 19 single-byte characters, so describe reports 19 bytes,
        // followed by the modification time.
        assertTrue(existing, existing.contains(": 19 bytes, modified "));
        assertTrue(ErrorLogger.getLog().stream().anyMatch(l -> l.contains("refused") && l.endsWith(existing)));

        // A fresh home without a data file sends resolution to the fallback folder set next.
        // Nothing exists there, so describe reports the resolved path as missing.
        home(null);
        // the fallback folder comes from a system property whose (hidden) name is empty
        File none = new File(data.getParentFile(), "none");
        System.getProperties().setProperty("", none.getPath());
        String path = AppEnvironment.resolveDataFilePath();
        assertTrue(path, path.startsWith(none.getPath()));
        click("Copy diagnostics");
        String missing = FileInfo.describe(path);
        assertEquals(path + ": missing", missing);
        assertTrue(ErrorLogger.getLog().stream().anyMatch(l -> l.contains("refused") && l.endsWith(missing)));
    }

    @Test
    public void statusCheckRefusesAWellFormedUnexpiredFile() throws Exception {
        home("7;active;2099-01-01");
        // With the same id, validateStatus refuses when its last argument is false and accepts
        // when it is true, even for a well-formed file whose expiry lies far ahead.
        assertFalse(AppEnvironment.validateStatus(false, 7, false));
        assertTrue(AppEnvironment.validateStatus(false, 7, true));
    }

    @Test
    public void debugModeOnAndOff() throws Exception {
        // Each click on the item flips the mode, so the two clicks in this test leave it as it
        // started.
        assertEquals("", click("Debug mode"));
        assertTrue(AppEnvironment.isDebugMode());
        // the report (hidden text) at level 10, also put on the status line
        assertEquals("10 ", lastLog());
        assertEquals("", click("Debug mode"));
        assertFalse(AppEnvironment.isDebugMode());
        assertEquals("10 ", lastLog());
    }
}
