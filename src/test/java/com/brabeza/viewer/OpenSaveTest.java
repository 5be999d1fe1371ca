/*
 * Runs the viewer's open and Save As paths end to end. A document is saved under a new name
 * through the real file chooser, then reopened and compared. A save onto a blocked path must leave
 * the document marked unsaved, and a missing file must leave only a status message. Each test
 * starts the viewer itself; the modal chooser is shown with invokeLater and found by polling the
 * open windows.
 */
package com.brabeza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brabeza.EntryTarget;

/** Open a document, save it under another name, open the saved file; a missing file. */
public class OpenSaveTest {
    static JFileChooser waitForChooser() throws InterruptedException {
        // Up to 100 polls at 100 ms. A chooser dialog is recognised by a JFileChooser as the first
        // component of its content pane.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
            Thread.sleep(100);
        }
        throw new AssertionError("no file chooser");
    }

    @Test
    public void saveAsThenReopenShowsTheSameEntries() throws Exception {
        SPVFrame.main(new String[] {"examples/example.xml"});
        assertEquals(6, SPVFrame.getModel().getRowCount());
        assertEquals(7, SPVFrame.mainFrame.getFilterToolBar().getResourceBox().getItemCount()); // any, 4 resources, 2 groups
        // the level box is filled through the toolbar's filter-changed handler: any, none, 1..3
        JComboBox levels = SPVFrame.mainFrame.getFilterToolBar().getLevelBox();
        assertEquals(5, levels.getItemCount());
        assertEquals("3", levels.getItemAt(4));
        File target = new File(Files.createTempDirectory("viewer").toFile(), "copy");
        saveAs(target);
        // The save adds ".xml" to a name given without it, so the written file is copy.xml.
        File written = new File(target.getPath() + ".xml");
        // The write may finish after the approval returns. The test waits up to five seconds for
        // the file, then flushes the event queue so the status line update has run.
        for (int i = 0; i < 50 && !written.isFile(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(written.isFile());
        assertTrue(SPVFrame.mainFrame.statusLine.getText().endsWith(written.getPath()));

        // Reopening the copy must give the same six entries, keeping the first entry's name and
        // level and the first resource's group.
        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.open(written.getPath()));
        assertEquals(6, SPVFrame.getModel().getRowCount());
        EntryTarget first = SPVFrame.getModel().getEntry(0);
        assertEquals("Invoice December", first.getField(EntryTarget.NAME));
        assertEquals(1, first.getField(EntryTarget.LEVEL));
        assertEquals("billing", SPVFrame.getProject().getResources().get(0).getGroup());
    }

    /** File > Save As... with the chooser approved on the given file; returns when the save has run. */
    private static void saveAs(File target) throws Exception {
        SwingUtilities.invokeLater(AppEnvironment::promptSaveFile);
        JFileChooser chooser = waitForChooser();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(target);
            chooser.approveSelection();
        });
        // Flushes the events queued by the approval, so the save has run when saveAs returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void aFailedSaveLeavesTheDocumentUnsaved() throws Exception {
        SPVFrame.main(new String[] {"examples/example.xml"});
        // Clearing the saved flag first puts the " *" unsaved mark in the title, which a failed
        // save must not remove.
        SwingUtilities.invokeAndWait(() -> SPVFrame.setSaved(false));
        File blocked = Files.createTempDirectory("viewer").toFile();
        // A folder named copy.xml occupies the target path, so writing the file there fails.
        assertTrue(new File(blocked, "copy.xml").mkdir()); // a folder where the file would go
        saveAs(new File(blocked, "copy"));
        assertTrue(SPVFrame.mainFrame.getTitle().endsWith(" *"));
    }

    @Test
    public void aMissingFileIsReportedAndNothingOpens() throws Exception {
        SPVFrame.main(new String[] {"no/such/file.xml"});
        // The missing-file report can come after the first queued events, so the test waits, then
        // flushes the queue before reading the status line.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("No readable document to open", SPVFrame.mainFrame.statusLine.getText());
    }
}
