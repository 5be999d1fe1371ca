/*
 * Starts the viewer once on the example document, selects the first row and keeps the transaction
 * form found under the frame. Its tests drive that shared form on the event thread as a user
 * would. Other tests build EntryBuilder directly against fresh EntryTarget objects and check that
 * applyTo returns an empty list on success, or one message per broken rule while writing nothing
 * at all.
 */
package com.brabeza.viewer;

import static com.brabeza.viewer.SwingLookup.find;
import static org.junit.Assert.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Amount;
import com.brabeza.Currency;
import com.brabeza.EntryTarget;

/** The transaction form on the example document, and the rules of EntryBuilder. */
public class TransactionFormTest {
    /**
     * Shared by every test and set once in start; the tests rely on chooseKind resetting it rather
     * than on test order.
     */
    private static TransactionFormPanel form;

    @BeforeClass
    public static void start() throws Exception {
        SPVFrame.main(new String[]{new File("examples/example.xml").getAbsolutePath()});
        // Waits up to 100 × 100 ms for the model to fill; after that it goes on, and the selection
        // below then fails.
        for (int i = 0; i < 100 && SPVFrame.getModel().getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        // Row 0 must exist, or setRowSelectionInterval throws inside invokeAndWait.
        SwingUtilities.invokeAndWait(() -> SPVFrame.getTable().setRowSelectionInterval(0, 0));
        form = find(SPVFrame.instance, TransactionFormPanel.class).get(0);
    }

    /** Picks a kind on the form's first view and presses a button of the form, as the user does. */
    private static void chooseKind(int kind) throws Exception {
        // reset runs before the radio button is picked, so the kind index counts from the first
        // view whatever an earlier test left on the form.
        SwingUtilities.invokeAndWait(() -> {
            TransactionFormPanel.reset();
            find(form, JRadioButton.class).get(kind).setSelected(true);
        });
        submit();
    }

    private static void submit() throws Exception {
        // The form's own submit button is the one whose listeners include the form; get() throws
        // if no such button is found, and doClick fires the listeners at once on the event thread.
        SwingUtilities.invokeAndWait(() -> find(form, JButton.class).stream()
                .filter(b -> Arrays.asList(b.getActionListeners()).contains(form)).findFirst().get().doClick());
    }

    @Test
    public void chosenKindMovesToItsFields() throws Exception {
        // Index 2 is the third radio button on the first view.
        chooseKind(2);
        // every kind's command is hidden and reads as the first: the amount's date, amount and currency show
        assertEquals(1, find(form, DateField.class).size());
        assertSame(find(form, AmountField.class).get(0).getParent(), find(form, JComboBox.class).get(0).getParent());
    }

    @Test
    public void emptyDateShowsTheErrorAndKeepsTheFields() throws Exception {
        chooseKind(0);
        SwingUtilities.invokeAndWait(() -> {
            find(form, JRadioButton.class).get(0).setSelected(true);
            find(form, AmountField.class).get(0).setText("12");
        });
        // The log's size is taken before submitting, so only the messages added by this submit are
        // compared.
        int before = ErrorLogger.getLog().size();
        submit();
        assertEquals(Arrays.asList("40 "), ErrorLogger.getLog().subList(before, ErrorLogger.getLog().size()));
        // The typed amount survives the refused submit and the date field is shown again.
        assertEquals("12", find(form, AmountField.class).get(0).getText());
        assertEquals(1, find(form, DateField.class).size());
        assertNull(SPVFrame.getModel().getEntry(0).getField(EntryTarget.AMOUNT));
    }

    private static Date day(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    /**
     * The builder is bound to this target; applyTo compares the entry it is given against it.
     */
    private static EntryBuilder builderFor(EntryTarget e) {
        EntryBuilder b = new EntryBuilder();
        b.setTarget(e);
        return b;
    }

    @Test
    public void applyToWritesTheGivenValues() throws Exception {
        EntryTarget e = new EntryTarget(1);
        EntryBuilder b = builderFor(e);
        // the summary shows dates in the settings' format; its patterns are hidden (empty), so one is set here
        SessionState.dateFormatOption().setValue("dd.MM.yyyy");
        // An empty status is expected to leave TX_STATUS unwritten, as the assertion below checks.
        b.setStatus("");
        b.setAmount(new Amount(12.5, Currency.getInstance(9), null));
        b.setStartDate(day("2024-03-01"));
        b.setEndDate(day("2024-03-31"));
        b.setPercentage(100);
        assertEquals(new ArrayList<String>(), b.applyTo(e));
        assertEquals("12.5 EUR", e.getField(EntryTarget.AMOUNT).toString());
        assertEquals(day("2024-03-31"), e.getField(EntryTarget.END_DATE));
        assertEquals(100, e.getField(EntryTarget.PERCENTAGE));
        assertNull(e.getField(EntryTarget.TX_STATUS));
        // The format is reset before getSummary, yet the expected text still uses dd.MM.yyyy, so
        // the summary must be fixed no later than applyTo.
        SessionState.dateFormatOption().resetValue();
        assertEquals("amount 12.5 EUR, start date 01.03.2024, end date 31.03.2024, percentage 100", b.getSummary());
    }

    @Test
    public void applyToRefusesWhatDoesNotHoldAndWritesNothing() throws Exception {
        EntryTarget e = new EntryTarget(2);
        EntryBuilder b = builderFor(e);
        b.setStartDate(day("2024-03-02"));
        b.setEndDate(day("2024-03-01"));
        b.setPercentage(101);
        b.setTargetAmount(new Amount(-1, Currency.getInstance(1), null));
        // Three rules break here: the end date is before the start date, the percentage is above
        // 100 and the target amount is negative; each gives one message.
        assertEquals(3, b.applyTo(e).size());
        // Nothing is written when any value is refused, not even the start date, which is only
        // wrong together with the end date.
        assertNull(e.getField(EntryTarget.START_DATE));
        assertNull(e.getField(EntryTarget.TARGET_AMOUNT));
    }

    @Test
    public void endDateIsCheckedAgainstTheEntrysStartDate() throws Exception {
        EntryTarget e = new EntryTarget(3);
        // Only the entry carries the start date here; the builder sets just the end date, so the
        // check must read the entry's stored start date.
        e.setField(EntryTarget.START_DATE, day("2024-03-02"));
        EntryBuilder b = builderFor(e);
        b.setEndDate(day("2024-03-01"));
        assertEquals(Arrays.asList("The end date is before the start date."), b.applyTo(e));
        assertNull(e.getField(EntryTarget.END_DATE));
    }

    @Test
    public void applyToRefusesAMissingOrOtherEntry() {
        EntryTarget other = new EntryTarget(5);
        EntryBuilder b = builderFor(new EntryTarget(4));
        b.setPercentage(5);
        // A percentage of 5 passes, so each call's single message comes from the missing or
        // non-matching entry alone.
        assertEquals(1, b.applyTo(null).size());
        assertEquals(1, b.applyTo(other).size());
        assertNull(other.getField(EntryTarget.PERCENTAGE));
    }
}
