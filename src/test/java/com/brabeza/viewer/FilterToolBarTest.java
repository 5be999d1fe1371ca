/*
 * Loads the example document once by absolute path and filters its six entries through the
 * toolbar's level, resource and date boxes, reading back the set of visible entry ids. After each
 * test the debug flag, the session date format and the filters are reset. The six-row check there
 * makes a leaking filter fail the next test rather than pass unnoticed. The range dialog is
 * started with invokeLater, since it is modal and would block the event thread, and the test then
 * polls for it by title.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.SwingLookup.find;
import static org.junit.Assert.*;

import com.brabeza.Criterion;

import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Filtering the example document through the toolbar's boxes, as the program wires them. */
public class FilterToolBarTest
{
    private static FilterToolBar bar;

    @BeforeClass
    public static void start() throws Exception
    {
        SPVFrame.main(new String[] {new File("examples/example.xml").getAbsolutePath()});
        bar = SPVFrame.mainFrame.getFilterToolBar();
    }

    @After
    public void reset() throws Exception
    {
        FilterToolBar.debugFlag = false;
        SessionState.dateFormatOption().resetValue();
        SwingUtilities.invokeAndWait(bar::resetFilters);
        assertEquals(6, SPVFrame.getModel().getRowCount());
    }

    private static void select(JComboBox box, Object item) throws Exception
    {
        // setSelectedItem fires the box's listeners, which is how the toolbar applies the filter.
        // Running it through invokeAndWait means the table is already filtered when select
        // returns.
        SwingUtilities.invokeAndWait(() -> box.setSelectedItem(item));
    }

    private static Set<Integer> ids()
    {
        // A TreeSet makes the result comparable with Set.of whatever the row order is.
        Set<Integer> ids = new TreeSet<Integer>();
        for(int row = 0; row < SPVFrame.getModel().getRowCount(); row++)
            ids.add(SPVFrame.getModel().getEntry(row).getId());
        return ids;
    }

    private static JDialog rangeDialog() throws Exception
    {
        // Polls up to 100 times at 100 ms, about ten seconds, for a showing dialog with the range
        // title. The picker is opened asynchronously, so it may not exist yet.
        for(int i = 0; i < 100; i++)
        {
            for(Window w : Window.getWindows())
                if(w instanceof JDialog && w.isShowing() && "Date range".equals(((JDialog)w).getTitle()))
                    return (JDialog)w;
            Thread.sleep(100);
        }
        throw new AssertionError("no range dialog");
    }

    @Test
    public void levelBoxShowsThatLevelOnly() throws Exception
    {
        select(bar.getLevelBox(), "1");
        assertEquals(Set.of(1, 4, 6), ids());
        // The level box's filter text must survive a round trip: parsing it as a criterion and
        // formatting it back gives the same text. The session's filter list must hold that same
        // text in the level slot.
        String text = bar.getFilterValues().get(FilterField.LEVEL.ordinal());
        assertEquals(text, SPVFrame.getProject().formatCriteria(Criterion.parse(text, false, SPVFrame.getProject())));
        assertEquals(text, AppContext.getInstance().getSession().getFilter().getList().get(FilterField.LEVEL.ordinal()));
        select(bar.getLevelBox(), "3");
        assertEquals(Set.of(3), ids());
    }

    @Test
    public void resourceAndGroupShowTheirEntries() throws Exception
    {
        select(bar.getResourceBox(), "carol");
        assertEquals(Set.of(3, 6), ids());
        // An item with a leading space selects a group, and the table then shows the entries of
        // every resource in it.
        select(bar.getResourceBox(), " billing");
        assertEquals(Set.of(1, 2, 5), ids());
        // Filters combine: level 2 within the group leaves entries 2 and 5 of the three.
        select(bar.getLevelBox(), "2");
        assertEquals(Set.of(2, 5), ids());
    }

    @Test
    public void settingTextHoldsItsValue()
    {
        ParamSetting setting = new ParamSetting("level", new ArrayList<String>(List.of("1")));
        // After setValue, the setting's text ends with the new value and a newline.
        setting.setValue("2");
        assertTrue(setting.toString().endsWith("2\n"));
    }

    @Test
    public void noFilterWhileInvalid() throws Exception
    {
        String before = bar.getFilterValues().get(FilterField.RESOURCE.ordinal());
        // Marking the window with setExcluded(..., true) makes the toolbar ignore the selection,
        // so the resource filter keeps its earlier value. The finally block clears this so later
        // tests and the reset see a normal window.
        SPVFrame.getMainWindow().setExcluded(new ArrayList<Integer>(List.of(0)), true);
        try
        {
            select(bar.getResourceBox(), "dave");
            assertEquals(before, bar.getFilterValues().get(FilterField.RESOURCE.ordinal()));
        }
        finally
        {
            SPVFrame.getMainWindow().setExcluded(new ArrayList<Integer>(), false);
        }
    }

    @Test
    public void customRangeThroughThePicker() throws Exception
    {
        // the date box's choices are hidden and equal, so the debug flag leads to the first: the custom range
        FilterToolBar.debugFlag = true;
        // the settings' patterns are hidden (empty); the picker takes the one set for the session
        SessionState.dateFormatOption().setValue("yyyy-MM-dd");
        // The format is fetched after the session option is set, so from and to use the pattern
        // the picker parses.
        SimpleDateFormat f = DateFormats.getDateFormat();
        // GregorianCalendar months count from zero, so 11 is the twelfth month; days 1 and 3 bound
        // the range.
        String from = f.format(new GregorianCalendar(2026, 11, 1).getTime());
        String to = f.format(new GregorianCalendar(2026, 11, 3).getTime());
        for(String button : new String[] {"OK", "Cancel"})
        {
            // Uses invokeLater, not invokeAndWait, because applyDateSelection opens the modal
            // range dialog, which would block this thread until closed.
            SwingUtilities.invokeLater(() -> bar.applyDateSelection("", new GregorianCalendar(2026, 11, 5)));
            JDialog d = rangeDialog();
            SwingUtilities.invokeAndWait(() -> {
                // The first two text fields of the dialog take the range's start and end.
                List<JTextField> fields = find(d.getContentPane(), JTextField.class);
                fields.get(0).setText(from);
                fields.get(1).setText(to);
                for(JButton b : find(d.getContentPane(), JButton.class))
                    if(b.getText().equals(button))
                        b.doClick();
            });
            // An empty task run with invokeAndWait returns only after the events queued by the
            // button click have been handled.
            SwingUtilities.invokeAndWait(() -> { });
            // OK: the entries from 1 December 00:00 to 3 December 00:00; cancel: the box's earlier choice, "any"
            assertEquals(button.equals("OK") ? Set.of(1, 2, 3) : Set.of(1, 2, 3, 4, 5, 6), ids());
        }
        // The picker's stored result reads 0 after the last round, which closed with Cancel.
        assertEquals(0, RangePicker.getResult());
    }

    @Test
    public void badDateKeepsThePickerOpen() throws Exception
    {
        SwingUtilities.invokeLater(() -> RangePicker.show(SPVFrame.mainFrame));
        JDialog d = rangeDialog();
        SwingUtilities.invokeAndWait(() -> {
            find(d.getContentPane(), JTextField.class).get(0).setText("no date");
            // The first button accepts. With unparsable start text the dialog must stay open
            // instead of closing.
            find(d.getContentPane(), JButton.class).get(0).doClick();
        });
        assertTrue(d.isShowing());
        // The second button cancels and closes the dialog, leaving the result at 0, as after the
        // cancel round of the range test.
        SwingUtilities.invokeAndWait(() -> find(d.getContentPane(), JButton.class).get(1).doClick());
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, RangePicker.getResult());
    }
}
