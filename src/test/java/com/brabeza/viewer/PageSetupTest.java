/*
 * Exercises the page setup dialog against the running viewer with the example document loaded. One
 * PageSetup is created and shown once; every test reopens it with show, types into its fields and
 * presses buttons found by their listener class. Settings are read back from SessionState. The
 * preview and print paths are checked through the preview window, its page count and a written
 * PostScript file. The dialog and settings are shared across tests, so each test restores or
 * tolerates earlier values rather than starting fresh.
 */
package com.brabeza.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Page setup, print preview and print on the example document in the running program. */
public class PageSetupTest {
    private static PageSetup setup;

    @BeforeClass
    public static void start() throws Exception {
        SPVFrame.main(new String[] {new File("examples/example.xml").getAbsolutePath()});
        // Waits up to ten seconds for the table to fill, since the document may load after main
        // returns.
        for (int i = 0; i < 100 && SPVFrame.getTable().getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(SPVFrame.getTable().getRowCount() > 0);
        onEdt(() -> {
            setup = new PageSetup();
            setup.show(SPVFrame.mainFrame);
        });
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static Window dialog() {
        // The dialog is whichever window holds the left margin field.
        return SwingUtilities.getWindowAncestor(setup.leftField);
    }

    /** Clicks the dialog's button whose listener is of the given class. */
    private static void press(Class<?> listener) throws Exception {
        onEdt(() -> find(dialog(), listener).doClick());
    }

    /**
     * Depth-first search of the component tree. A button matches when its first action listener is
     * an instance of the class; the first match in tree order is returned, or null if there is
     * none.
     */
    private static AbstractButton find(Component c, Class<?> listener) {
        if (c instanceof AbstractButton && ((AbstractButton) c).getActionListeners().length > 0
                && listener.isInstance(((AbstractButton) c).getActionListeners()[0])) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = find(child, listener);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void open(JTextField field, String text) throws Exception {
        onEdt(() -> {
            // Calling show each time reopens the dialog after OK or Cancel hid it. A null field
            // only shows the dialog.
            setup.show(SPVFrame.mainFrame);
            if (field != null) {
                field.setText(text);
            }
        });
    }

    @Test
    public void setStoresMarginClosesAndReopenShowsIt() throws Exception {
        open(setup.leftField, "1.5");
        press(OkListener.class);
        // 1.5 times 72 gives 108 points. The expected printable width, 595 - 108 - 72 = 415,
        // leaves 72 points beside the new left margin on a 595-point width.
        assertEquals(108.0, SessionState.leftMarginSetting().getValue(), 0.001);
        assertEquals(595.0 - 108 - 72, SessionState.printableWidthSetting().getValue(), 0.001);
        assertFalse(dialog().isVisible());
        open(null, null);
        // Reopening shows the stored 108 points as the typed "1.5" again.
        assertEquals("1.5", setup.leftField.getText());
    }

    @Test
    public void marginThatIsNoNumberShowsMessageAndStoresNothing() throws Exception {
        double before = SessionState.leftMarginSetting().getValue();
        int logged = ErrorLogger.getLog().size();
        open(setup.leftField, "wide");
        press(OkListener.class);
        assertEquals(before, SessionState.leftMarginSetting().getValue(), 0.001);
        // Refused input adds at least one log entry and keeps the dialog open.
        assertTrue(ErrorLogger.getLog().size() > logged);
        assertTrue(dialog().isVisible());
    }

    @Test
    public void cancelAndClosingRestore() throws Exception {
        double before = SessionState.leftMarginSetting().getValue();
        open(null, null);
        String shown = setup.leftField.getText();
        open(setup.leftField, "3");
        press(PreviewListener.class); // the preview stores the typed settings; cancel takes them back
        press(CancelListener.class);
        assertFalse(dialog().isVisible());
        assertEquals(before, SessionState.leftMarginSetting().getValue(), 0.001);
        open(setup.leftField, "4");
        // A WINDOW_CLOSING event acts as the close button would, and must restore the settings
        // just as Cancel did.
        onEdt(() -> dialog().dispatchEvent(new WindowEvent(dialog(), WindowEvent.WINDOW_CLOSING)));
        assertFalse(dialog().isVisible());
        assertEquals(before, SessionState.leftMarginSetting().getValue(), 0.001);
        open(null, null);
        assertEquals(shown, setup.leftField.getText());
    }

    @Test
    public void scaleFieldTakesOnlyOneToHundred() throws Exception {
        open(null, null);
        String[] texts = {"0", "1", "100", "101", "half"};
        boolean[] ok = {false, true, true, false, false};
        for (int i = 0; i < texts.length; i++) {
            setup.scaleField.setText(texts[i]);
            // The text is the assertion message, so a failure names the input. 0 and 101 lie
            // outside 1 to 100, and "half" is not a number.
            assertEquals(texts[i], ok[i], setup.scaleField.getInputVerifier().verify(setup.scaleField));
        }
    }

    private static int previewPages(String scale) throws Exception {
        // Top and bottom margins of 5 with the scale option selected, so the page count varies
        // only with the scale text.
        open(setup.topField, "5");
        onEdt(() -> {
            setup.bottomField.setText("5");
            setup.scaleButton.setSelected(true);
            setup.scaleField.setText(scale);
        });
        press(PreviewListener.class);
        assertTrue(SPVFrame.previewWindow.isVisible());
        return Previewer.getPageCount();
    }

    @Test
    public void largerScaleGivesMorePages() throws Exception {
        int small = previewPages("10");
        assertEquals(10, (int) SessionState.scalePercentSetting().getValue());
        // At scale 100 the content is drawn larger than at 10, so the same rows fill more pages.
        assertTrue(previewPages("100") > small);
    }

    @Test
    public void printWritesPostScriptFile() throws Exception {
        File file = File.createTempFile("print", ".ps");
        file.deleteOnExit();
        // With viewer.print.file set, printing writes to that file, which must begin with the
        // PostScript header %!PS. The status line must name the file.
        System.setProperty("viewer.print.file", file.getPath());
        open(null, null);
        onEdt(() -> {
            if (SPVFrame.previewWindow != null) {
                SPVFrame.previewWindow.setVisible(false);
            }
        });
        press(PrintListener.class);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%!PS"));
        assertTrue(SPVFrame.mainFrame.statusLine.getText().contains(file.getAbsolutePath()));
    }
}
