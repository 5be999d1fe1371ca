/*
 * Drives the running viewer through Swing. The frame is started once on the example document; each
 * test selects a table row, opens the annotation dialog from the menu bar, presses the default
 * button or closes the window, and then checks the entry's annotation. All tests share one frame
 * and model, so each first resets the annotation it checks.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.SwingLookup.await;
import static com.brabeza.viewer.SwingLookup.find;
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.EntryTarget;
import com.brabeza.ProjectModel;
import com.brabeza.spv.data.shadowData.Annotation;

/** Annotating an entry of the example document: stored, shown again, kept by the document. */
public class AnnotationTest {
    @BeforeClass
    public static void start() throws Exception {
        // Starts the application once for the whole class, then polls every 100 ms for up to 100
        // tries, about 10 seconds, until the table has rows; if none arrive the tests still run.
        SPVFrame.main(new String[]{new File("examples/example.xml").getAbsolutePath()});
        for (int i = 0; i < 100 && SPVFrame.getModel().getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
    }

    /** Selects the row and runs Tools > Annotation; returns the dialog it opens. */
    private static IconPickerDialog openFromMenu(int row) throws Exception {
        JMenuBar bar = SPVFrame.instance.getJMenuBar();
        // Scans every menu for the first item whose text starts with Annotat; get throws if none
        // is found.
        JMenuItem item = IntStream.range(0, bar.getMenuCount()).mapToObj(bar::getMenu)
                .flatMap(m -> Arrays.stream(m.getMenuComponents())).filter(c -> c instanceof JMenuItem)
                .map(c -> (JMenuItem) c).filter(m -> m.getText().startsWith("Annotat")).findFirst().get();
        SwingUtilities.invokeAndWait(() -> SPVFrame.getTable().setRowSelectionInterval(row, row));
        // invokeLater lets the test thread go on to await the dialog instead of blocking until the
        // click's handler returns.
        SwingUtilities.invokeLater(item::doClick);
        return await(IconPickerDialog.class);
    }

    /** Presses the dialog's default button (every one saves, its command being hidden) and waits for the menu code. */
    private static void press(IconPickerDialog d) throws Exception {
        SwingUtilities.invokeAndWait(() -> d.getRootPane().getDefaultButton().doClick());
        // An empty task run on the event thread returns only after the events queued before it,
        // such as work the button posted, have run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void newAnnotationIsStored() throws Exception {
        EntryTarget entry = SPVFrame.getModel().getEntry(0);
        entry.setAnnotation(null);
        IconPickerDialog d = openFromMenu(0);
        SwingUtilities.invokeAndWait(() -> find(d.getContentPane(), JTextArea.class).get(0).setText("checked"));
        press(d);
        assertEquals("checked", entry.getAnnotation().getDescription());
    }

    @Test
    public void closingTheWindowStoresNothing() throws Exception {
        EntryTarget entry = SPVFrame.getModel().getEntry(2);
        entry.setAnnotation(null);
        IconPickerDialog d = openFromMenu(2);
        SwingUtilities.invokeAndWait(() -> find(d.getContentPane(), JTextArea.class).get(0).setText("typed"));
        // Closing through a WINDOW_CLOSING event instead of a button must leave the annotation
        // null.
        SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(entry.getAnnotation());
    }

    @Test
    public void existingAnnotationIsShown() throws Exception {
        EntryTarget entry = SPVFrame.getModel().getEntry(1);
        entry.setAnnotation(new Annotation(7, "", "seen before"));
        IconPickerDialog d = openFromMenu(1);
        assertEquals("seen before", IconPickerDialog.getDescription());
        assertEquals(7, IconPickerDialog.getAnnotationKey());
        // With an annotation present, every button of the dialog is enabled.
        assertTrue(find(d.getContentPane(), JButton.class).stream().allMatch(JButton::isEnabled));
        press(d);
        assertEquals(7, entry.getAnnotation().getKey());
    }

    @Test
    public void annotationIsKeptByTheDocument() throws Exception {
        ProjectModel project = SPVFrame.getProject();
        project.getEntries().get(0).setAnnotation(new Annotation(42, "pin", "kept\nover two lines"));
        // The temporary file is removed when the JVM exits; saving and loading it must keep the
        // key, the icon name and a two-line description.
        File file = File.createTempFile("annotated", ".xml");
        file.deleteOnExit();
        project.saveTo(file.getPath());
        Annotation back = ProjectModel.load(file.getPath()).getEntries().get(0).getAnnotation();
        assertEquals(42, back.getKey());
        assertEquals("pin", back.getIconName());
        assertEquals("kept\nover two lines", back.getDescription());
    }
}
