/*
 * Opens the settings dialog from the Tools menu or SettingsDialog.show and checks its page list,
 * pages, buttons and stored settings. The dialog is modal, so it is opened with invokeLater and
 * found with await; buttons are clicked with invokeLater, and closed polls until it is gone. The
 * dialog's own buttons are those that have the dialog itself as listener, and the page shown is
 * the BasePanel in its content pane. SettingsDialog.result and SessionState values are read after
 * closing. DebugFlags.enabled changes what a button does and is always switched back off in a
 * finally block.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.SwingLookup.await;
import static com.brabeza.viewer.SwingLookup.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The settings dialog from the Tools menu, its pages, the password field, its buttons, reset. */
public class SettingsDialogTest {
    @BeforeClass
    public static void start() throws Exception {
        SPVFrame.main(new String[0]);
    }

    private static final Runnable MENU = () -> {
        for (int i = 0; i < SPVFrame.mainFrame.getJMenuBar().getMenuCount(); i++) {
            JMenu m = SPVFrame.mainFrame.getJMenuBar().getMenu(i);
            // Only the first item of the Tools menu is clicked, which opens the settings dialog.
            if (m.getText().equals("Tools")) m.getItem(0).doClick();
        }
    };

    private static SettingsDialog open(Runnable how) throws Exception {
        SwingUtilities.invokeLater(how);
        return await(SettingsDialog.class);
    }

    private static BasePanel page(SettingsDialog d) {
        for (Component c : d.getContentPane().getComponents())
            if (c instanceof BasePanel) return (BasePanel) c;
        return null;
    }

    private static void select(SettingsDialog d, int index) throws Exception {
        // Selecting a list entry switches the page shown, as the four distinct panels in the first
        // test confirm.
        SwingUtilities.invokeAndWait(() -> find(d, JList.class).get(0).setSelectedIndex(index));
    }

    // the dialog's own buttons: those it listens to
    private static List<JButton> buttons(SettingsDialog d) {
        List<JButton> own = new ArrayList<>();
        for (JButton b : find(d, JButton.class))
            if (Arrays.asList(b.getActionListeners()).contains(d)) own.add(b);
        return own;
    }

    private static void click(SettingsDialog d, int button) throws Exception {
        // The click is queued, not waited for, since it can open a modal confirmation that would
        // block this thread.
        SwingUtilities.invokeLater(() -> buttons(d).get(button).doClick());
    }

    private static void closed(SettingsDialog d) throws Exception {
        // Up to 200 polls at 50 ms, then an event queue flush so the closing has finished before
        // the checks.
        for (int i = 0; i < 200 && d.isShowing(); i++) Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(d.isShowing());
    }

    @Test
    public void menuOpensTheDialogAndThePageListSwitchesPages() throws Exception {
        SettingsDialog d = open(MENU);
        // result reads 0 while the dialog is still open.
        assertEquals(0, SettingsDialog.result);
        assertEquals(4, find(d, JList.class).get(0).getModel().getSize());
        assertEquals(3, buttons(d).size());
        Set<BasePanel> pages = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            select(d, i);
            pages.add(page(d));
        }
        assertEquals(4, pages.size());
        select(d, 0);
        assertEquals(2, find(page(d), AmountField.class).size());
        select(d, 2);
        // The second combo box on the third page offers 20 choices.
        assertEquals(20, find(page(d), JComboBox.class).get(1).getItemCount());
        click(d, 0);
        closed(d);
    }

    @Test
    public void fourthPageOpensAndItsCheckBoxShowsAndHidesThePassword() throws Exception {
        SettingsDialog d = open(() -> SettingsDialog.show(SPVFrame.mainFrame, 3));
        assertEquals(3, find(d, JList.class).get(0).getSelectedIndex());
        BasePanel advanced = page(d);
        assertEquals(3, find(advanced, InputField.class).size());
        // At first the page holds no JPasswordField; each click on the check box adds or removes
        // it.
        assertTrue(find(advanced, JPasswordField.class).isEmpty());
        JCheckBox show = find(advanced, JCheckBox.class).get(0);
        SwingUtilities.invokeAndWait(show::doClick);
        assertEquals(1, find(advanced, JPasswordField.class).size());
        SwingUtilities.invokeAndWait(show::doClick);
        assertTrue(find(advanced, JPasswordField.class).isEmpty());
        click(d, 1);
        closed(d);
    }

    @Test
    public void everyButtonClosesAsCancelAndKeepsTheSettings() throws Exception {
        for (int button = 0; button < 3; button++) {
            SettingsDialog d = open(MENU);
            SwingUtilities.invokeAndWait(() -> {
                // Every check box on the first page is ticked and the first amount set to 50.
                // Result 2 and the unchanged values then show nothing was stored, whichever button
                // closed the dialog.
                for (JCheckBox c : find(page(d), JCheckBox.class)) c.setSelected(true);
                find(page(d), AmountField.class).get(0).setText("50");
            });
            click(d, button);
            closed(d);
            assertEquals(2, SettingsDialog.result);
            assertFalse(SessionState.flagOptionA().getValue());
            assertEquals(10, (int) SessionState.intervalOption().getValue());
        }
    }

    // opened on the advanced page, entry is forced while nothing is stored yet: values that meet its rule are saved;
    // debug mode runs a button through cancel, OK (save) and reset in turn
    @Test
    public void okSavesTheFieldsAndResetBringsBackTheDefaults() throws Exception {
        SettingsDialog d = open(() -> SettingsDialog.show(SPVFrame.mainFrame, 3));
        List<InputField> inputs = find(page(d), InputField.class);
        select(d, 0);
        AmountField interval = find(page(d), AmountField.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            inputs.get(0).setText("account");
            inputs.get(1).setText("abc");
            inputs.get(2).setText("7");
            interval.setText(""); // cleared: taken as 1, as an empty count is
        });
        DebugFlags.enabled = true;
        try {
            click(d, 2);
            List<JOptionPane> confirm = new ArrayList<>();
            // Polls for a JOptionPane in any other showing window; the loop's update step sleeps
            // 50 ms per round.
            for (int i = 0; i < 200 && confirm.isEmpty(); i++, Thread.sleep(50))
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w != d) confirm.addAll(find(w, JOptionPane.class));
            String[] saved = new String[3];
            SwingUtilities.invokeAndWait(() -> {
                // The values are read while the confirmation is still open, after the save and
                // before the reset.
                saved[0] = SessionState.inputOptionA().getValue();
                saved[1] = "" + SessionState.inputNumberOption().getValue();
                saved[2] = "" + SessionState.intervalOption().getValue();
                // Answering yes lets the reset run, so afterwards the first input is empty and the
                // number is back to 0. The values read just before show the save happened, with
                // the cleared interval stored as 1.
                confirm.get(0).setValue(JOptionPane.YES_OPTION);
            });
            closed(d);
            assertEquals("account", saved[0]);
            assertEquals("7", saved[1]);
            assertEquals("1", saved[2]);
            assertEquals(1, SettingsDialog.result);
            assertTrue(SessionState.inputOptionA().isEmpty());
            assertEquals(0, (int) SessionState.inputNumberOption().getValue());
        } finally {
            DebugFlags.enabled = false;
        }
    }

    @Test
    public void aNumberThatIsNoNumberIsNotSaved() throws Exception {
        SettingsDialog d = open(MENU);
        select(d, 3);
        SwingUtilities.invokeAndWait(() -> find(page(d), InputField.class).get(2).setText("seven"));
        DebugFlags.enabled = true;
        try {
            // This click waits on the event thread. "seven" does not parse, so the stored number
            // stays at 0.
            SwingUtilities.invokeAndWait(() -> buttons(d).get(0).doClick()); // cancel, then OK: refused, so no reset
        } finally {
            DebugFlags.enabled = false;
        }
        closed(d);
        assertEquals(0, (int) SessionState.inputNumberOption().getValue());
    }

    @Test
    public void amountFieldKeepsItsNumberWithinRange() {
        // The field starts with "500" and range 1 to 100. keepInRange clamps 500 down to 100 and
        // turns text that is not a number into the lower bound 1; empty text is left as it is.
        AmountField f = new BasePanel(new Dimension(100, 30), 0).addAmountField("500", 1, 100, 3);
        f.keepInRange(1, 100);
        assertEquals("100", f.getText());
        f.setText("x");
        f.keepInRange(1, 100);
        assertEquals("1", f.getText());
        f.setText("");
        f.keepInRange(1, 100);
        assertEquals("", f.getText());
    }
}
