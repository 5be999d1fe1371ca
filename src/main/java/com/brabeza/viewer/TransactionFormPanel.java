/*
 * Builds and runs a Swing form that records one entry against a shared EntryTarget. The form has a
 * chooser view (mode 0) and three entry views (modes 1 to 3), and each entry view offers two
 * radio-selected alternatives. All components and state are static and shared, so the constructor
 * must run before showMode, reset or actionPerformed, which dereference the instance, row panels
 * and buttons it creates. showMode rebuilds the panel from currentMode. actionPerformed either
 * moves from the chooser to the selected mode or calls saveEntry, which parses the fields into an
 * EntryBuilder, applies it to the target and returns to the chooser on success. When readOnly is
 * set, several switch statements skip their breaks and fall into the next case.
 */
package com.brabeza.viewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Amount;
import com.brabeza.Currency;
import com.brabeza.EntryTarget;

/**
 * Acts as the ActionListener for its own submit, new and help buttons. Because the panel reference
 * and every component live in static fields, constructing a second panel rebinds all of them, and
 * the static methods then act on the newest panel.
 */
public class TransactionFormPanel extends BasePanel implements ActionListener{
    // Encoded UI texts, decoded once at class load
    private static final String[] strings = {decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars(""))};

    public static int defaultMode = 2;
    /**
     * actionPerformed compares the selected radio button's action command in the chooser against
     * these three values to choose mode 1, 2 or 3.
     */
    private static final String amountModeCommand = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String rateModeCommand = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String balanceModeCommand = Messages.lookupMessage(decodeString(decodeToChars("")));
    /**
     * The buttons are created with these commands, and actionPerformed dispatches by comparing the
     * event's command with them using equals.
     */
    private static final String newCommand = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String submitCommand = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String helpCommand = Messages.lookupMessage(decodeString(decodeToChars("")));
    /**
     * The five currency choices; Currency.getInstance receives the combo box's selected index, so
     * this order decides which currency each index means.
     */
    private static final String firstChoice = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String secondChoice = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String thirdChoice = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String fourthChoice = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String fifthChoice = Messages.lookupMessage(decodeString(decodeToChars("")));
    /**
     * The clear button's text switches between these two labels through updateClearButton;
     * clearInputs always puts defaultLabel back.
     */
    private static final String defaultLabel = Messages.lookupMessage(decodeString(decodeToChars("")));
    private static final String clearLabel = Messages.lookupMessage(decodeString(decodeToChars("")));

    /**
     * Filled once in the static block below, in index order from firstChoice to fifthChoice; every
     * view's currency combo box is built from it.
     */
    private static Vector<String> choices = new Vector<>();
    static {
        choices.add(firstChoice);
        choices.add(secondChoice);
        choices.add(thirdChoice);
        choices.add(fourthChoice);
        choices.add(fifthChoice);
    }

    /**
     * Set by the constructor; showMode hides, empties and refills this panel, so any call made
     * before construction fails on null.
     */
    private static TransactionFormPanel instance = null;
    /**
     * Holds only the chooser view; it is 1000 wide and uses the height given to the constructor.
     */
    private static BasePanel fixedPanel = null;
    private static BasePanel amountPanel = null;
    private static BasePanel ratePanel = null;
    private static BasePanel balancePanel = null;
    private static BasePanel buttonPanel = null;
    /**
     * Replaced by every view builder, so saveEntry and actionPerformed always read the selection
     * of the view currently shown.
     */
    private static ButtonGroup modeGroup = null;
    private static JButton submitButton = null;
    private static JButton newButton = null;
    private static JButton helpButton = null;
    private static JButton clearButton = null;

    /**
     * Set by setTarget; saveEntry passes it to the builder twice, once through setTarget and once
     * to applyTo.
     */
    private static EntryTarget target = null;

    /**
     * 0 is the chooser and 1 to 3 are the entry views; initComponents sets it to 0 before the
     * first build, so its starting value of 1 is never shown.
     */
    private static int currentMode = 1;

    /**
     * The shared size of every row panel and of the button panel.
     */
    private static Dimension fieldSize = new Dimension(680, 22);
    private static BasePanel dateRow = null;
    private static BasePanel typeRow = null;
    private static BasePanel valueRow = null;
    private static BasePanel secondRow = null;
    private static BasePanel actionRow = null;
    private static BasePanel titleRow = null;

    /**
     * Each date field is created once in the constructor and moved between views. endDateField
     * appears only in the balance view (mode 3).
     */
    private static DateField dateField = null;
    private static DateField endDateField = null;
    /**
     * The views reassign these fields when they build them, so both stay null until the first
     * entry view exists; clearTextFields checks for null for this reason.
     */
    private static AmountField amountField = null;
    private static AmountField valueField = null;
    /**
     * Starts as an empty combo box, so the item-count check in clearTextFields skips it until a
     * view puts a filled one in its place.
     */
    private static JComboBox currencyBox = new JComboBox();

    /**
     * Recreated on each showMode so that they show the current date-format pattern.
     */
    private static JLabel currentPeriodLabel = null;
    private static JLabel periodLabel = null;
    /**
     * Widths follow the application's font scale, so a scale of 1.5 gives 270 pixels for labels
     * and 90 for buttons; both heights stay at 22.
     */
    private static final Dimension labelSize = new Dimension((int)AppEnvironment.scaleByFontScale(180.0F), 22);
    private static final Dimension buttonSize = new Dimension((int)AppEnvironment.scaleByFontScale(60.0F), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);

    public static boolean readOnly = false;

    /**
     * The order matters: the sub-panels, the instance reference and both date fields must exist
     * before initComponents, because that call already reaches showMode, which uses all of them.
     */
    public TransactionFormPanel(Dimension panelSize, int layout, int pattern) {
        super(panelSize, layout, pattern);
        fixedPanel = new BasePanel(new Dimension(1000, (int)panelSize.getHeight()), layout, pattern);
        amountPanel = new BasePanel(panelSize, layout, pattern);
        ratePanel = new BasePanel(panelSize, layout, pattern);
        balancePanel = new BasePanel(panelSize, layout, pattern);
        instance = this;
        dateField = new DateField(this, null);
        endDateField = new DateField(this, null);
        this.initComponents();
    }

    /**
     * Creates the shared rows and buttons, then builds the chooser view through refreshMode.
     */
    private void initComponents() {
        dateRow = new BasePanel(fieldSize, 0);
        typeRow = new BasePanel(fieldSize, 0);
        valueRow = new BasePanel(fieldSize, 0);
        secondRow = new BasePanel(fieldSize, 0);
        actionRow = new BasePanel(fieldSize, 0);
        titleRow = new BasePanel(fieldSize, 0);
        submitButton = AppEnvironment.createButton(submitCommand, this);
        buttonPanel = new BasePanel(fieldSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // The clear button is driven by an ActionAdapter holding this panel, not by
        // actionPerformed, and it starts with defaultLabel as its text.
        ActionAdapter clearAction = new ActionAdapter(this, defaultLabel);
        clearButton = new JButton(clearAction);
        helpButton = AppEnvironment.createButton(helpCommand, this);
        newButton = AppEnvironment.createButton(newCommand, this);
        // Builds the chooser at once. showMode has already put buttonPanel into the panel before
        // the next two lines run.
        currentMode = 0;
        refreshMode();
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        // helpButton is already in buttonPanel after layoutButtons; AWT takes a component out of
        // its current parent before adding it, so this moves help to the end, after submit.
        buttonPanel.add(helpButton);
    }

    /**
     * Puts the lower-cased date-format pattern between strings[22] and strings[23]; a pattern of
     * dd.MM.yyyy shows as dd.mm.yyyy.
     */
    private static String buildPatternLabel() {
        String pattern = DateFormats.getDateFormat().toPattern();
        return strings[22] + pattern.toLowerCase() + strings[23];
    }

    /**
     * Rebuilds whatever view currentMode names.
     */
    private static void refreshMode() {
        showMode(currentMode);
    }

    /**
     * The panel is hidden while it is emptied and refilled, and shown again at the end. The six
     * shared rows are cleared first because every view builder adds to those same row objects.
     */
    public static void showMode(int mode) {
        boolean isReadOnly = TransactionFormPanel.readOnly;
        currentMode = mode;

        instance.setVisible(false);
        instance.removeAll();

        String pattern = DateFormats.getDateFormat().toPattern();
        currentPeriodLabel = new JLabel(strings[22] + pattern.toLowerCase() + strings[23]);
        periodLabel = new JLabel(strings[22] + pattern.toLowerCase() + strings[23]);

        titleRow.removeAll();
        dateRow.removeAll();
        typeRow.removeAll();
        valueRow.removeAll();
        secondRow.removeAll();
        actionRow.removeAll();

        // Resets the clear button's label and blanks the status text before each rebuild; typed
        // field values are left as they are.
        clearInputs();

        // With readOnly off, each mode builds its own view and then lays out the buttons. Mode 0
        // builds the chooser, 1 the amount view, 2 the rate view and 3 the balance view. With
        // readOnly on, each case continues into the next one.
        switch (mode) {
            case 0:
                buildInitialView();
                if (!isReadOnly) {
                    layoutButtons();
                    break;
                }
            case 1:
                buildAmountView();
                if (!isReadOnly) {
                    layoutButtons();
                    break;
                }
            case 2:
                buildRateView();
                if (!isReadOnly) {
                    layoutButtons();
                    break;
                }
            case 3:
                buildBalanceView();
            default:
                layoutButtons();
                break;
        }
        // Added last, so the buttons sit below whichever view was built.
        instance.add(buttonPanel);
        instance.setVisible(true);
    }

    /**
     * Returns null both for empty input and for unparseable input, after showing the message from
     * strings[4]; callers check for null and move focus to the field.
     */
    private Date parseDate(String input) {
        if (null == input || input.length() == 0) {
            ErrorLogger.showError(Messages.lookupMessage(strings[4]));
            return null;
        }

        SimpleDateFormat format = DateFormats.getDateFormat();
        // Non-lenient parsing rejects values such as a day past the end of its month instead of
        // rolling them into the next month. DateFormat.parse(String) still accepts text that only
        // begins with a valid date.
        format.setLenient(false);
        try {
            return format.parse(input);
        } catch (ParseException e) {
            ErrorLogger.showError(Messages.lookupMessage(strings[4]));
        }
        return null;
    }

    /**
     * Does not touch field contents; clearTextFields does that.
     */
    private static void clearInputs() {
        clearButton.setText(defaultLabel);
        StatusLabel.setCurrent("");
    }

    /**
     * Reports through ErrorLogger and opens the settings dialog when the session is incomplete or
     * has no default currency set.
     */
    public static void validateSettings() {
        if (SessionState.getInstance().isIncomplete() || SessionState.getInstance().getDefaultCurrency().equals("")) {
            ErrorLogger.report(20, strings[5]);
            SettingsDialog.show(SPVFrame.mainFrame, 3);
        }
    }

    /**
     * Builds the chooser in fixedPanel: a title and separator, the project's display name in bold,
     * an italic caption, and three radio buttons on their own rows.
     */
    private static void buildInitialView() {
        fixedPanel.removeAll();
        titleRow.addLabel(Messages.lookupMessage(strings[15]));
        titleRow.addSeparator();

        Font headerFont = titleRow.getFont();
        Font boldFont = new Font(headerFont.getName(), Font.BOLD, headerFont.getSize());
        String titleText = SPVFrame.getCurrentProject().getDisplayName();
        LabeledField titleField = new LabeledField(titleText, labelSize, boldFont);
        titleRow.addField(titleField);

        Font italicFont = new Font(headerFont.getName(), Font.ITALIC, headerFont.getSize());
        LabeledField dateLabel = new LabeledField(Messages.lookupMessage(strings[1]), labelSize, italicFont);
        dateRow.addField(dateLabel);

        JRadioButton amountButton = typeRow.addRadioButton(amountModeCommand, false);
        JRadioButton rateButton = valueRow.addRadioButton(rateModeCommand, false);
        JRadioButton balanceButton = secondRow.addRadioButton(balanceModeCommand, false);

        // Grouping the three radios lets only one stay selected; actionPerformed reads the choice
        // from this group.
        modeGroup = new ButtonGroup();
        modeGroup.add(amountButton);
        modeGroup.add(rateButton);
        modeGroup.add(balanceButton);

        fixedPanel.setLayout(new BoxLayout(fixedPanel, BoxLayout.Y_AXIS));
        fixedPanel.add(titleRow);
        fixedPanel.add(dateRow);
        fixedPanel.add(typeRow);
        fixedPanel.add(valueRow);
        fixedPanel.add(secondRow);

        // The chooser gives the submit button its own text; the entry views set it back to
        // submitCommand.
        submitButton.setText(Messages.lookupMessage(strings[14]));
        buttonPanel.add(newButton);
        instance.add(fixedPanel);
    }

    /**
     * Builds mode 1. The date row shows the expected pattern. The first alternative is a
     * whole-number amount with a currency, and the second is an end date typed into valueField
     * next to periodLabel.
     */
    private static void buildAmountView() {
        BasePanel panel = amountPanel;
        dateRow.addLabel(Messages.lookupMessage(strings[2]));
        dateRow.add(AppEnvironment.horizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(AppEnvironment.horizontalSpacer());
        dateRow.addLabel(buildPatternLabel());

        typeRow.addLabel(Messages.lookupMessage(strings[1]));

        JRadioButton amountRadio = valueRow.addRadioButton(Messages.lookupMessage(strings[3]), false);
        valueRow.add(AppEnvironment.horizontalSpacer());
        amountField = valueRow.addNumberField("", 0, 32767, 3);
        valueRow.add(AppEnvironment.horizontalSpacer());
        // The currency box starts on secondChoice, so index 1 is used unless the user changes it.
        currencyBox = valueRow.addComboBox(choices, secondChoice);

        JRadioButton endDateRadio = secondRow.addRadioButton(Messages.lookupMessage(strings[0]), false);
        valueField = new AmountField("", 6);
        secondRow.add(AppEnvironment.horizontalSpacer());
        secondRow.add(valueField);
        secondRow.add(AppEnvironment.horizontalSpacer());
        secondRow.add(periodLabel);

        // Only this view's two radios are grouped; saveEntry compares the selected command with
        // strings[3] to choose between amount and end date.
        modeGroup = new ButtonGroup();
        modeGroup.add(amountRadio);
        modeGroup.add(endDateRadio);

        actionRow.add(clearButton);
        panel.add(dateRow);
        panel.add(typeRow);
        panel.add(valueRow);
        panel.add(secondRow);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(actionRow);

        submitButton.setText(submitCommand);
        buttonPanel.remove(newButton);
        instance.add(panel);
    }

    /**
     * Builds mode 2. The first alternative is a percentage in amountField, and the second is a
     * decimal amount in valueField with a currency.
     */
    private static void buildRateView() {
        dateRow.addLabel(Messages.lookupMessage(strings[6]));
        dateRow.add(AppEnvironment.horizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(AppEnvironment.horizontalSpacer());
        dateRow.add(currentPeriodLabel);

        typeRow.addLabel(Messages.lookupMessage(strings[1]));

        JRadioButton percentageRadio = valueRow.addRadioButton(Messages.lookupMessage(strings[11]), false);
        valueRow.add(AppEnvironment.horizontalSpacer());
        amountField = valueRow.addNumberField("", 0, 100, 10);
        valueRow.add(AppEnvironment.horizontalSpacer());
        valueRow.addLabel(Messages.lookupMessage(strings[8]));

        JRadioButton valueRadio = secondRow.addRadioButton(Messages.lookupMessage(strings[7]), false);
        secondRow.add(AppEnvironment.horizontalSpacer());
        valueField = secondRow.addNumberField("", 0, 32767, 10);
        secondRow.add(AppEnvironment.horizontalSpacer());
        secondRow.addLabel(Messages.lookupMessage(strings[10]));
        secondRow.add(AppEnvironment.horizontalSpacer());
        currencyBox = secondRow.addComboBox(choices, secondChoice);
        secondRow.add(AppEnvironment.horizontalSpacer());
        secondRow.addLabel(Messages.lookupMessage(strings[9]));

        // saveEntry treats the percentage as chosen only if the selected command equals
        // strings[11]; any other selection reads valueField.
        modeGroup = new ButtonGroup();
        modeGroup.add(percentageRadio);
        modeGroup.add(valueRadio);

        actionRow.add(clearButton);
        ratePanel.add(dateRow);
        ratePanel.add(typeRow);
        ratePanel.add(valueRow);
        ratePanel.add(secondRow);
        ratePanel.add(Box.createRigidArea(spacerSize));
        ratePanel.add(actionRow);

        submitButton.setText(submitCommand);
        buttonPanel.add(newButton);
        instance.add(ratePanel);
    }

    /**
     * Builds mode 3. The first alternative is a change date in endDateField, and the second is a
     * decimal balance in valueField with a currency.
     */
    private static void buildBalanceView() {
        dateRow.addLabel(Messages.lookupMessage(strings[6]));
        dateRow.add(AppEnvironment.horizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(AppEnvironment.horizontalSpacer());
        dateRow.add(currentPeriodLabel);

        typeRow.addLabel(Messages.lookupMessage(strings[1]));
        JRadioButton changeRadio = valueRow.addRadioButton(Messages.lookupMessage(strings[12]), false);
        valueRow.add(AppEnvironment.horizontalSpacer());
        valueRow.add(endDateField);
        valueRow.add(AppEnvironment.horizontalSpacer());
        valueRow.add(periodLabel);

        JRadioButton valueRadio = secondRow.addRadioButton(Messages.lookupMessage(strings[13]), false);
        secondRow.add(AppEnvironment.horizontalSpacer());
        valueField = secondRow.addNumberField("", 0, 32767, 10);
        secondRow.add(AppEnvironment.horizontalSpacer());
        currencyBox = secondRow.addComboBox(choices, secondChoice);

        // saveEntry picks the change-date branch when the selected command equals strings[12].
        modeGroup = new ButtonGroup();
        modeGroup.add(changeRadio);
        modeGroup.add(valueRadio);

        actionRow.add(clearButton);
        balancePanel.add(dateRow);
        balancePanel.add(typeRow);
        balancePanel.add(valueRow);
        balancePanel.add(secondRow);
        balancePanel.add(Box.createRigidArea(spacerSize));
        balancePanel.add(actionRow);

        submitButton.setText(submitCommand);
        buttonPanel.add(newButton);
        instance.add(balancePanel);
    }

    /**
     * Empties every input and returns to the chooser; actionPerformed calls this after a
     * successful save.
     */
    public static void reset() {
        currentMode = 0;
        clearTextFields();
        refreshMode();
    }

    /**
     * Used by the next saveEntry, both for the builder and for applyTo.
     */
    public static void setTarget(EntryTarget t) {
        target = t;
    }

    /**
     * Each check keeps this working before the fields exist. Resetting the currency box selects
     * index 0, not the secondChoice that the builders preselect.
     */
    private static void clearTextFields() {
        if (null != dateField) {
            dateField.setText("");
        }
        if (null != endDateField) {
            endDateField.setText("");
        }
        if (null != amountField) {
            amountField.setText("");
        }
        if (null != valueField) {
            valueField.setText("");
        }
        if (null != currencyBox && currencyBox.getItemCount() > 0) {
            currencyBox.setSelectedIndex(0);
        }
    }

    /**
     * Returns true only when the builder applied cleanly. Validation runs in order: date, radio
     * selection, action command. If both the date and the selection are missing, parseDate's
     * message is shown first, then the selection message from strings[17].
     */
    private boolean saveEntry() {
        boolean isReadOnly = TransactionFormPanel.readOnly;
        EntryBuilder builder = new EntryBuilder();
        builder.setTarget(target);

        Date primaryDate = this.parseDate(dateField.getText());
        ButtonModel selectedModel = modeGroup.getSelection();
        if (null == selectedModel) {
            ErrorLogger.showValidationError(strings[17]);
            return false;
        }

        String selection = selectedModel.getActionCommand();
        if (null == selection) {
            return false;
        }

        if (null == primaryDate) {
            dateField.requestFocusInWindow();
            return false;
        }
        // Records the current status text with the entry.
        builder.setStatus(StatusLabel.getCurrent());

        // Each mode sets its own date field and reads the branch chosen by the radio selection.
        // With readOnly off, a finished branch breaks out; with it on, control continues into the
        // following code.
        switch (currentMode) {
            case 1:
                builder.setStartDate(primaryDate);
                if (selection.equals(Messages.lookupMessage(strings[3]))) {
                    Currency cur = Currency.getInstance(currencyBox.getSelectedIndex());
                    String amountText = amountField.getText();
                    if (amountText.length() == 0) {
                        ErrorLogger.showValidationError(strings[19]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // Parsed as an int, so "250" gives the amount 250.0 in the chosen currency.
                    double amountValue = Integer.parseInt(amountText);
                    Amount amountEntry = new Amount(amountValue, cur, SPVFrame.getCurrentProject());
                    builder.setAmount(amountEntry);
                    if (!isReadOnly) {
                        break;
                    }
                }
                // The second alternative of mode 1 reads valueField as a date and stores it as the
                // end date.
                primaryDate = this.parseDate(valueField.getText());

                if (null == primaryDate) {
                    valueField.requestFocusInWindow();
                    return false;
                }
                builder.setEndDate(primaryDate);
                if (!isReadOnly) {
                    break;
                }
            case 2:
                builder.setEffectiveDate(primaryDate);
                if (selection.equals(Messages.lookupMessage(strings[11]))) {
                    String rateText = amountField.getText();
                    if (rateText.length() == 0) {
                        ErrorLogger.showValidationError(strings[21]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // Parsed as a whole number; "15" sets a percentage of 15.
                    int rate = Integer.parseInt(rateText);
                    builder.setPercentage(rate);
                    if (!isReadOnly) {
                        break;
                    }
                }
                Currency valueCur = Currency.getInstance(currencyBox.getSelectedIndex());
                String balanceText = valueField.getText();
                if (balanceText.length() == 0) {
                    ErrorLogger.showValidationError(strings[19]);
                    valueField.requestFocusInWindow();
                    return false;
                }
                // Parsed as a double, so "12.5" gives a target amount of 12.5 in the selected
                // currency.
                double balanceValue = Double.parseDouble(balanceText);
                Amount balanceAmount = new Amount(balanceValue, valueCur, SPVFrame.getCurrentProject());
                builder.setTargetAmount(balanceAmount);
                if (!isReadOnly) {
                    break;
                }
            case 3:
                builder.setEffectiveDate(primaryDate);
                if (selection.equals(Messages.lookupMessage(strings[12]))) {
                    // The change date must parse; on failure, focus moves to endDateField and
                    // nothing is applied.
                    Date endDate = this.parseDate(endDateField.getText());
                    if (null == endDate) {
                        endDateField.requestFocusInWindow();
                        return false;
                    }
                    builder.setChangeDate(endDate);
                    if (!isReadOnly) {
                        break;
                    }
                }
                Currency endCur = Currency.getInstance(currencyBox.getSelectedIndex());
                String endAmountText = valueField.getText();
                if (endAmountText.length() == 0) {
                    ErrorLogger.showValidationError(strings[20]);
                    valueField.requestFocusInWindow();
                    return false;
                }
                // Decimal input is accepted here as well, so "-3.25" gives a balance of -3.25.
                double endAmountValue = Double.parseDouble(endAmountText);
                Amount endAmount = new Amount(endAmountValue, endCur, SPVFrame.getCurrentProject());
                builder.setBalanceAmount(endAmount);
                break;
            default:
                break;
        }

        // An empty error list means success: a message built from strings[18] and the builder's
        // summary is shown. Otherwise only the first error is shown and false is returned.
        ArrayList errors = builder.applyTo(target);
        if (errors.isEmpty()) {
            ErrorLogger.inform(10, Messages.lookupMessage(strings[18]) + " " + builder.getSummary());
            clearInputs();
        } else {
            ErrorLogger.inform(10, (String) errors.get(0));
            return false;
        }
        return true;
    }

    /**
     * Wrapped in SPVFrame.beginAction, and each return path calls SPVFrame.endAction exactly once.
     */
    public void actionPerformed(ActionEvent event) {
        boolean isReadOnly = TransactionFormPanel.readOnly;
        SPVFrame.beginAction();
        String command = event.getActionCommand();
        if (command.equals(submitCommand)) {
            switch (currentMode) {
                // In the chooser, submit switches to the selected mode and rebuilds the view. If
                // no radio is selected, nothing happens.
                case 0:
                    ButtonModel selection = modeGroup.getSelection();
                    if (null == selection) {
                        break;
                    }
                    String cmd = selection.getActionCommand();
                    if (cmd.equals(amountModeCommand)) {
                        currentMode = 1;
                        if (!isReadOnly) {
                            refreshMode();
                            break;
                        }
                    }
                    if (cmd.equals(rateModeCommand)) {
                        currentMode = 2;
                        if (!isReadOnly) {
                            refreshMode();
                            break;
                        }
                    }
                    if (!cmd.equals(balanceModeCommand)) {
                        break;
                    }
                    // The balance choice rebuilds the view whether or not readOnly is set.
                    currentMode = 3;
                    refreshMode();
                    if (!isReadOnly) {
                        break;
                    }
                // In modes 1 to 3, submit saves the entry, and a successful save returns to a
                // blank chooser.
                default:
                    if (this.saveEntry()) {
                        this.reset();
                    }
            }
            if (!isReadOnly) {
                SPVFrame.endAction();
                return;
            }
        }
        // The new button goes straight back to the chooser without saving or clearing the fields.
        if (command.equals(newCommand)) {
            showMode(0);
            if (!isReadOnly) {
                SPVFrame.endAction();
                return;
            }
        }
        if (command.equals(helpCommand)) {
            // The help button passes the locale options string followed by strings[16] to
            // AppEnvironment.verifyLicenseKey.
            AppEnvironment.verifyLicenseKey(AppEnvironment.getLocaleOptionsString() + strings[16]);
        }
        SPVFrame.endAction();
    }

    /**
     * Horizontal glue pushes the buttons to the right. Modes 1 to 3 fall into the default case, so
     * they show new, help and submit; mode 0 shows only help and submit, each followed by a
     * 10-pixel gap.
     */
    private static void layoutButtons() {
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());
        switch (currentMode) {
            case 1:
            case 2:
            case 3:
                buttonPanel.add(newButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            default:
                buttonPanel.add(helpButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                buttonPanel.add(submitButton);
        }
    }

    /**
     * Package-private so that other classes can switch the label: true shows clearLabel and false
     * shows defaultLabel.
     */
    static void updateClearButton(boolean isDefault) {
        clearButton.setText(isDefault ? clearLabel : defaultLabel);
    }

    static Dimension getButtonSize() {
        return buttonSize;
    }

    // First decoding step: single-character strings get their only character XOR-ed
    private static char[] decodeToChars(String s) {
        // toCharArray returns a fresh array, so the in-place XOR leaves the source string
        // untouched. Arrays of any length other than one return unchanged on the first test, so
        // the loop never repeats.
        char[] c = s.toCharArray();
        char[] c2 = c;
        do {
            if (c2.length != 1) {
                return c;
            }
            c = c2;
            if (c2.length == 0) {
                c = c2;
            } else {
                c2 = c;
                c[0] ^= 'p';
                return c2;
            }
            c2 = c;
        } while (true);
    }

    // Second decoding step: XOR-s every character with a key repeating every five positions
    private static String decodeString(char[] chars) {
        // Works on the given array in place and returns the interned result, so equal texts share
        // one String. An empty array gives "" right away. For longer arrays, the first pass only
        // clears the flag, and the inner loop then XORs positions 0 to n-1 before the length check
        // returns. A one-character input has already been XOR-ed in decodeToChars, so here it is
        // XOR-ed a second time with the position-0 key.
        char[] c = chars;
        char[] c2 = chars;
        boolean flag;
        int length;
        int length2;
        char key;
        if (chars.length == 0) return "";
        if (chars.length <= 1) {
            flag = false;
        } else {
            flag = true;
        }
        length = 0;

        while (true) {
            char[] c4 = c2;
            c = c2;
            if (flag) {
                length2 = c2.length;
                c = c2;
                if (length2 <= length) {
                    return new String(c).intern();
                }
                flag = false;
                c2 = c;
            } else {
                c = c4;
                length2 = 0;
                do {
                    // The key is chosen by position modulo 5; position 4 falls to the default
                    // branch.
                    switch (length % 5) {
                        default:
                            key = 'p';
                            break;
                        case 1:
                            key = '_';
                            break;
                        case 2:
                            key = '+';
                            break;
                        case 3:
                            key = 'X';
                            break;
                        case 0:
                            key = 'Y';
                            break;
                    }
                    c4[length2] = (char) (key ^ c4[length2]);
                    c2 = c4;
                    c = c4;
                    length++;
                    if (c4.length <= length) {
                        flag = true;
                        break;
                    } else {
                        c = c4;
                        length2 = length;
                        c2 = c4;
                    }
                } while (true);
            }
        }
    }
}
