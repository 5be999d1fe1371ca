/*
 * Modal dialog with four pages, chosen from a list on the left, that edits options held by
 * SessionState. show() copies every option into static mirror fields through loadSettings, builds
 * the dialog once (constructor, initLayout, initPanels, then one build method per page) and pushes
 * the mirrors into the widgets with refreshFields. OK reads the widgets back in saveSettings,
 * clamps the numbers and writes them to SessionState. Reset calls resetGroup, which resets options
 * and then reloads and refreshes. All widgets and values are static, so the single dialog instance
 * shares them, and the static result tells callers whether the dialog is open, accepted or
 * cancelled.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatSource;
import com.brabeza.MainWindow;

/**
 * Handles its own Reset, OK and Cancel buttons, the flagCheckC check box and selection changes in
 * the page list. Most logic is static because the widgets and mirror values live in static fields.
 */
public class SettingsDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * Created on the first show() and reused by every later call; the constructor is private, so
     * show() is the only way in.
     */
    private static SettingsDialog instance;
    /**
     * Index 0 to 3 of this list matches the page numbers that showPage and resetGroup switch on.
     */
    private static JList pageList;
    // 0 while the dialog is open, 1 after OK, 2 after cancel or a failed load.
    public static int result;
    /**
     * These three looked-up strings are used as both button text and action command by
     * createButton, so actionPerformed can match the command directly.
     */
    private static final String cancelAction;
    private static final String okAction;
    private static final String resetAction;
    /**
     * Candidate initial texts for iconLabel, chosen by style in buildAppearancePanel and exposed
     * through the static getters.
     */
    private static final String labelKeyA;
    private static final String labelKeyB;
    private static final String labelKeyC;
    /**
     * The page now in the content pane; showPage removes it before adding the next, so only one
     * page is ever attached at a time.
     */
    private static JPanel currentPage;
    private static BasePanel generalPage;
    private static BasePanel appearancePage;
    private static BasePanel formatPage;
    private static BasePanel advancedPage;
    /**
     * The two columns of the advanced page and their container; updatePasswordVisibility adds and
     * removes the password row on them after construction.
     */
    private static BasePanel leftColumn;
    private static BasePanel rightColumn;
    private static BasePanel fieldsPanel;
    /**
     * Index of the shown page; the "No" answer in the Reset prompt resets only the option group
     * with this index.
     */
    private static int selectedPage;
    private static AmountField intervalField;
    private static JRadioButton intervalRadio;
    private static JRadioButton countRadio;
    private static AmountField countField;
    private static JComboBox countUnitCombo;
    private static ButtonGroup modeGroup;
    private static JCheckBox flagCheckB;
    private static JComboBox optionCombo;
    private static JCheckBox flagCheckA;
    private static JLabel iconLabel;
    private static JRadioButton styleRadioA;
    private static JRadioButton styleRadioB;
    private static JRadioButton styleRadioC;
    private static JRadioButton styleRadioD;
    private static ButtonGroup styleGroup;
    private static JComboBox separatorCombo;
    private static JComboBox formatCombo;
    private static JRadioButton formatRadioA;
    private static JRadioButton formatRadioB;
    private static JRadioButton formatRadioC;
    private static ButtonGroup formatGroup;
    private static JCheckBox flagCheckE;
    private static JCheckBox flagCheckC;
    private static JCheckBox flagCheckD;
    private static InputField inputFieldA;
    private static InputField inputFieldB;
    private static InputField inputFieldC;
    private static JPasswordField passwordField;
    private static JCheckBox showPasswordCheck;
    private static JLabel passwordLabel;
    /**
     * Fixed at 180 by 20 in the static initializer and only read through getFieldSize.
     */
    private static Dimension fieldSize;
    /**
     * Mirror values: loadSettings copies them from SessionState, refreshFields shows them, and
     * saveSettings overwrites them from the widgets before writing them back.
     */
    private static String modeValue;
    private static int intervalValue;
    private static int countValue;
    private static int altCountValue;
    private static String comboValue;
    private static boolean flagValueA;
    private static boolean flagValueB;
    private static String styleValue;
    private static boolean flagValueC;
    private static boolean flagValueD;
    private static String dateFormatValue;
    private static String dateStyleValue;
    private static String separatorValue;
    private static boolean flagValueE;
    private static String inputValueA;
    private static String inputValueB;
    private static int inputNumber;
    private static String passwordValue;
    /**
     * Set when show() opens page 3. While set, saveSettings rejects short inputs; any button press
     * clears it again.
     */
    private static boolean forceInput;
    /**
     * Texts of the three date-style radio buttons; saveSettings maps them to labels[2], labels[1]
     * and labels[0] respectively.
     */
    private static final String formatKeyA;
    private static final String formatKeyB;
    private static final String formatKeyC;
    /**
     * Shared string table indexed all through the class; some entries pass through
     * Messages.lookupMessage, others are used as they stand.
     */
    private static final String[] labels;

    /**
     * Opens the dialog on page 0.
     */
    public static boolean show(Frame f) {
        return show(f, 0);
    }

    /**
     * Opens the dialog on the given page and blocks until it is closed, because the dialog is
     * modal. A result of 0 means a dialog is already open, so the call returns true at once
     * instead of opening a second time.
     */
    public static boolean show(Frame f, int page) {
        if (result == 0) return true;

        // If loading fails, the dialog is not shown and result records a cancel.
        if (!loadSettings()) {
            result = 2;
            return false;
        }

        // Marks the dialog as open before it is shown. The button handlers set 1 or 2 before
        // setVisible(true) returns, because that call only returns after the handler that hid the
        // dialog has finished.
        result = 0;
        // initLayout already ends with refreshFields, so only a reused dialog needs an explicit
        // refresh.
        if (instance == null) {
            instance = new SettingsDialog(f);
            if (DebugFlags.enabled) refreshFields();
        } else {
            refreshFields();
        }

        // Opening straight on page 3 turns on the input-length check in saveSettings.
        if (page == 3) forceInput = true;

        // The page is selected before the dialog becomes visible, because setVisible(true) blocks
        // until the dialog closes.
        instance.showPage(page);
        instance.setLocationRelativeTo(f);
        instance.setVisible(true);
        return true;
    }

    /**
     * Modal dialog titled with looked-up labels[22]; building the whole layout here needs the
     * mirror fields, which show() has already loaded.
     */
    private SettingsDialog(Frame f) {
        super(f, Messages.lookupMessage(labels[22]), true);
        initLayout();
    }

    /**
     * Copies each option into its mirror field and returns true. The date fields come either from
     * the main window's live date format or from the stored options.
     */
    private static boolean loadSettings() {
        boolean isDebug = DebugFlags.enabled;

        modeValue = SessionState.modeOption().getValue();
        intervalValue = SessionState.intervalOption().getValue();
        countValue = SessionState.countOption().getValue();
        altCountValue = SessionState.altCountOption().getValue();
        comboValue = SessionState.comboOption().getValue();
        flagValueA = SessionState.flagOptionA().getValue();
        flagValueB = SessionState.flagOptionB().getValue();
        styleValue = SessionState.styleOption().getValue();
        flagValueC = SessionState.flagOptionC().getValue();
        flagValueD = SessionState.flagOptionD().getValue();
        flagValueE = SessionState.flagOptionE().getValue();

        MainWindow main = SPVFrame.getMainWindow();
        // When flagValueE is set and a main window exists, the style follows the window's
        // DateFormatSource. The first format's ordinal is mapped through FormatIndex.ordinalMap: 1
        // selects formatKeyA and labels[2], 2 selects formatKeyB and labels[1], and anything else
        // selects formatKeyC and labels[0]. With DebugFlags.enabled, each case falls through to
        // the default.
        if (flagValueE && main != null) {
            DateFormatSource fmt = main.getDateFormatSource();
            String styleKey = null;
            switch (FormatIndex.ordinalMap[fmt.getFormatFirst().ordinal()]) {
                case 1: {
                    styleKey = formatKeyA;
                    dateStyleValue = labels[2];
                    if (!isDebug) break;
                }
                case 2: {
                    styleKey = formatKeyB; dateStyleValue = labels[1];
                    if (!isDebug) break;
                }
                default: {
                    styleKey = formatKeyC; dateStyleValue = labels[0];
                }
            }
            // The format label is built from the source's value combined with the chosen style
            // key, and the separator is taken from the same source.
            dateFormatValue = DateFormats.getFormatLabel(fmt.getValue(), styleKey);
            separatorValue = fmt.getDateSeparator();
            // With DebugFlags.enabled, the stored options replace the values that were just
            // derived.
            if (isDebug) {
                dateFormatValue = SessionState.dateFormatOption().getValue();
                separatorValue = SessionState.separatorOption().getValue();
                dateStyleValue = SessionState.dateStyleOption().getValue();
            }
        } else {
            dateFormatValue = SessionState.dateFormatOption().getValue();
            separatorValue = SessionState.separatorOption().getValue();
            dateStyleValue = SessionState.dateStyleOption().getValue();
        }

        inputValueA = SessionState.inputOptionA().getValue();
        inputValueB = SessionState.inputOptionB().getValue();
        inputNumber = SessionState.inputNumberOption().getValue();
        passwordValue = SessionState.passwordOption().getValue();
        // Rebuilds the format combo's sample list for the chosen style; before the first dialog
        // exists the combo is null and this does nothing.
        refreshDateList();

        return true;
    }

    /**
     * Reads every widget into the mirrors, checks them and writes them to SessionState. A false
     * return leaves the dialog open, because actionPerformed stops before hiding it.
     */
    private static boolean saveSettings() {
        boolean isDebug = DebugFlags.enabled;

        inputValueA = inputFieldA.getText();
        inputValueB = inputFieldB.getText();
        // A non-numeric third input logs code 20 and aborts before any SessionState option has
        // been written.
        try {
            inputNumber = Integer.parseInt(inputFieldC.getText());
        } catch (NumberFormatException e) {
            ErrorLogger.log(20, e.getMessage());
            return false;
        }

        // Only enforced when the dialog was opened on page 3. For example, a first input of
        // "abcde" (5 characters) fails the 6-character minimum, and a second input of 2 characters
        // fails the 3-character minimum.
        if (forceInput && (inputValueA.isEmpty() || inputValueA.length() < 6 || inputValueB.length() < 3)) {
            ErrorLogger.log(20, labels[37]);
            return false;
        }

        // The typed password is used only while the show-password box is checked; otherwise the
        // stored plain value is kept unchanged.
        if (showPasswordCheck.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if (isDebug) passwordValue = SessionState.passwordOption().getPlainValue();
        } else {
            passwordValue = SessionState.passwordOption().getPlainValue();
        }

        modeValue = modeGroup.getSelection().getActionCommand();
        // In the count mode (looked-up labels[38]), the unit combo decides the target. Unit
        // labels[36] stores the number in countValue with mode labels[5]; any other unit stores it
        // in altCountValue with mode labels[6]. An empty field counts as 1. refreshFields applies
        // the same mapping in reverse.
        if (modeValue.equals(Messages.lookupMessage(labels[38]))) {
            String unit = (String) countUnitCombo.getSelectedItem();
            String countStr = countField.getText();
            if (unit.equals(Messages.lookupMessage(labels[36]))) {
                countValue = countStr.length() > 0 ? Integer.parseInt(countStr) : 1;
                modeValue = labels[5];
                if (isDebug) {
                    altCountValue = countStr.length() > 0 ? Integer.parseInt(countStr) : 1;
                    modeValue = labels[6];
                }
            } else {
                altCountValue = countStr.length() > 0 ? Integer.parseInt(countStr) : 1;
                modeValue = labels[6];
            }
        }

        // An empty interval counts as 1; the value is clamped to 1..100 further down.
        intervalValue = intervalField.getText().length() > 0 ? Integer.parseInt(intervalField.getText()) : 1;
        comboValue = (String) optionCombo.getSelectedItem();
        flagValueA = flagCheckA.isSelected();
        flagValueB = flagCheckB.isSelected();

        styleValue = styleGroup.getSelection().getActionCommand();
        flagValueC = flagCheckC.isSelected();
        flagValueD = flagCheckD.isSelected();

        dateStyleValue = formatGroup.getSelection().getActionCommand();
        String styleKey;
        // Maps the selected date-style radio to a style key: formatKeyA gives labels[2],
        // formatKeyB gives labels[1], and anything else gives labels[0]. With DebugFlags.enabled,
        // the formatKeyA result is not final and the later checks overwrite it.
        chooseStyle:
        {
            if (dateStyleValue.equals(formatKeyA)) {
                styleKey = labels[2];
                if (!isDebug) break chooseStyle;
            }
            if (dateStyleValue.equals(formatKeyB)) {
                styleKey = labels[1];
                if (isDebug) styleKey = labels[0];
            } else {
                styleKey = labels[0];
            }
        }

        // The date style is stored right away, before the other options, so it is saved even
        // though the remaining writes follow.
        SessionState.dateStyleOption().setValue(styleKey);
        // The saved format label comes from the combo's position combined with the style key, not
        // from the displayed sample text.
        dateFormatValue = DateFormats.getFormatLabel(formatCombo.getSelectedIndex(), styleKey);
        separatorValue = (String) separatorCombo.getSelectedItem();
        flagValueE = flagCheckE.isSelected();

        // Clamps the interval to 1..100; for example, 0 becomes 1 and 250 becomes 100.
        if (intervalValue < 1) {
            intervalValue = 1;
        } else if (intervalValue > 100) {
            intervalValue = 100;
        }

        // Counts get only a lower bound of 1; for example, 0 becomes 1.
        countValue = countValue < 1 ? 1 : countValue;
        altCountValue = altCountValue < 1 ? 1 : altCountValue;

        SessionState.modeOption().setValue(modeValue);
        SessionState.intervalOption().setValue(intervalValue);
        SessionState.countOption().setValue(countValue);
        SessionState.altCountOption().setValue(altCountValue);
        SessionState.comboOption().setValue(comboValue);
        SessionState.flagOptionA().setValue(flagValueA);
        SessionState.flagOptionB().setValue(flagValueB);
        SessionState.styleOption().setValue(styleValue);
        SessionState.dateFormatOption().setValue(dateFormatValue);
        SessionState.separatorOption().setValue(separatorValue);
        SessionState.separatorOption().setValue(separatorValue);
        SessionState.flagOptionE().setValue(flagValueE);
        SessionState.flagOptionC().setValue(flagValueC);
        SessionState.flagOptionD().setValue(flagValueD);
        SessionState.inputOptionA().setValue(inputValueA);
        SessionState.inputOptionB().setValue(inputValueB);
        SessionState.inputNumberOption().setValue(inputNumber);
        SessionState.passwordOption().setValue(passwordValue);

        return true;
    }

    /**
     * Dispatches on the action command. Each button branch returns when it is done, unless
     * DebugFlags.enabled is set, in which case control continues to the later checks.
     */
    public void actionPerformed(ActionEvent e) {
        boolean isDebug = DebugFlags.enabled;

        String action = e.getActionCommand();
        // Cancel hides the dialog without saving and reports 2 to the caller of show().
        if (action.equals(cancelAction)) {
            forceInput = false;
            setVisible(false);
            result = 2;
            if (!isDebug) return;
        }

        // OK saves first; if saving fails, the dialog stays open and forceInput keeps its value.
        if (action.equals(okAction)) {
            if (!saveSettings()) return;
            forceInput = false;
            setVisible(false);
            result = 1;
            if (!isDebug) return;
        }

        if (action.equals(resetAction)) {
            forceInput = false;
            // YES_OPTION (0) resets all four option groups, NO_OPTION (1) resets only the group of
            // the shown page, and Cancel or closing the prompt changes nothing.
            int choice = JOptionPane.showConfirmDialog(this,
                    Messages.lookupMessage(labels[31]) + Messages.lookupMessage(labels[32]),
                    Messages.lookupMessage(labels[30]),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            switch (choice) {
                case 0: {
                    resetGroup(0);
                    resetGroup(1);
                    resetGroup(2);
                    resetGroup(3);
                    currentPage.revalidate();
                    currentPage.repaint();
                    if (isDebug) {
                        resetGroup(selectedPage);
                        currentPage.revalidate();
                        currentPage.repaint();
                    }
                    break;
                }
                case 1: {
                    resetGroup(selectedPage);
                    currentPage.revalidate();
                    currentPage.repaint();
                    break;
                }
            }
            if (!isDebug) return;
        }

        // Matches the flagCheckC box, which was created with looked-up labels[12] as its text and
        // has this dialog as its listener. Toggling the box updates the style radios, and checking
        // it also logs labels[29] with code 10.
        if (action.equals(Messages.lookupMessage(labels[12]))) {
            updateDateControls();
            if (flagCheckC.isSelected()) {
                ErrorLogger.log(10, labels[29]);
            }
        }
    }

    /**
     * The four style radios stay usable only while flagCheckC is unchecked.
     */
    private static void updateDateControls() {
        boolean enabled = !flagCheckC.isSelected();
        styleRadioA.setEnabled(enabled);
        styleRadioB.setEnabled(enabled);
        styleRadioC.setEnabled(enabled);
        styleRadioD.setEnabled(enabled);
    }

    /**
     * Swaps the shown page. An index outside 0..3 matches no case, so the page that was just
     * removed is added back. With DebugFlags.enabled, every case falls through to the advanced
     * page.
     */
    private void showPage(int page) {
        boolean isDebug = DebugFlags.enabled;

        if (null != currentPage) {
            getContentPane().remove(currentPage);
        }

        selectedPage = page;
        switch (selectedPage) {
            case 0: {
                currentPage = generalPage;
                if (!isDebug) break;
            }
            case 1: {
                currentPage = appearancePage;
                if (!isDebug) break;
            }
            case 2: {
                currentPage = formatPage;
                if (!isDebug) break;
            }
            case 3: {
                currentPage = advancedPage;
            }
        }

        // BoxLayout ignores the constraint string, so the page's position depends only on the
        // order of adds.
        getContentPane().add(currentPage, labels[14]);
        // If this changes the list selection, the list calls valueChanged, which runs showPage
        // again with the same index. That second call finds the selection already set, so no
        // further event fires.
        pageList.setSelectedIndex(selectedPage);
        currentPage.revalidate();
        currentPage.repaint();
    }

    /**
     * Fires for every selection change in the page list, including those made by showPage itself.
     */
    public void valueChanged(ListSelectionEvent evt) {
        showPage(pageList.getSelectedIndex());
    }

    /**
     * Groups match the pages: 0 is general, 1 is appearance, 2 is date format and 3 is the
     * advanced inputs. Without DebugFlags.enabled, only the given group is reset; with it, all
     * later groups are reset too. Reloading and refreshing afterwards puts the reset values into
     * the widgets.
     */
    private void resetGroup(int group) {
        boolean isDebug = DebugFlags.enabled;

        switch (group) {
            case 0: {
                SessionState.modeOption().resetValue();
                SessionState.intervalOption().resetValue();
                SessionState.countOption().resetValue();
                SessionState.altCountOption().resetValue();
                SessionState.comboOption().resetValue();
                SessionState.flagOptionA().resetValue();
                SessionState.flagOptionB().resetValue();
                if (!isDebug) break;
            }
            case 1: {
                SessionState.styleOption().resetValue();
                SessionState.flagOptionC().resetValue();
                SessionState.flagOptionD().resetValue();
                if (!isDebug) break;
            }
            case 2: {
                SessionState.dateFormatOption().resetValue();
                SessionState.flagOptionE().resetValue();
                if (!isDebug) break;
            }
            case 3: {
                SessionState.inputOptionA().resetValue();
                SessionState.inputOptionB().resetValue();
                SessionState.inputNumberOption().resetValue();
                SessionState.passwordOption().resetValue();
            }
        }
        loadSettings();
        refreshFields();
    }

    /**
     * Pushes every mirror value into its widget; the widgets must already exist, so it runs only
     * after initLayout.
     */
    private static void refreshFields() {
        boolean isDebug = DebugFlags.enabled;

        // The interval radio is chosen when the mode equals looked-up labels[8]; any other mode
        // selects the count radio.
        boolean isIntervalMode = modeValue.equals(Messages.lookupMessage(labels[8]));
        intervalRadio.setSelected(isIntervalMode);
        countRadio.setSelected(!isIntervalMode);

        intervalField.setText(Integer.toString(intervalValue));

        // Mode labels[6] shows altCountValue with unit labels[41]; any other mode shows countValue
        // with unit labels[36]. This matches how saveSettings split the count.
        if (modeValue.equals(labels[6])) {
            countField.setText(Integer.toString(altCountValue));
            countUnitCombo.setSelectedItem(Messages.lookupMessage(labels[41]));
            if (isDebug) {
                countField.setText(Integer.toString(countValue));
                countUnitCombo.setSelectedItem(Messages.lookupMessage(labels[36]));
            }
        } else {
            countField.setText(Integer.toString(countValue));
            countUnitCombo.setSelectedItem(Messages.lookupMessage(labels[36]));
        }

        optionCombo.setSelectedItem(comboValue);
        flagCheckA.setSelected(flagValueA);
        flagCheckB.setSelected(flagValueB);

        // Selects one style radio per matching style text, with styleRadioA as the fallback. With
        // DebugFlags.enabled, later checks can select another radio, and the ButtonGroup then
        // keeps only the last one.
        selectStyle:
        {
            if (styleValue.equals(Messages.lookupMessage(labels[3]))) {
                styleRadioB.setSelected(true);
                if (!isDebug) break selectStyle;
            }
            if (styleValue.equals(Messages.lookupMessage(labels[4]))) {
                styleRadioC.setSelected(true);
                if (!isDebug) break selectStyle;
            }
            if (styleValue.equals(Messages.lookupMessage(labels[7]))) {
                styleRadioD.setSelected(true);
                if (isDebug) {
                    styleRadioA.setSelected(true);
                }
            } else {
                styleRadioA.setSelected(true);
            }
        }

        // The date-style radios follow the stored option rather than a mirror field, because
        // saveSettings writes that option directly.
        String savedStyle = SessionState.dateStyleOption().getValue();
        formatRadioA.setSelected(savedStyle.equals(labels[2]));
        formatRadioB.setSelected(savedStyle.equals(labels[1]));
        formatRadioC.setSelected(savedStyle.equals(labels[0]));

        // A currentIndex of -1 means no index is known, so the entry is chosen by the display name
        // of the stored style.
        int idx = DateFormats.currentIndex();
        if (idx != -1) {
            formatCombo.setSelectedIndex(idx);
            if (isDebug) {
                formatCombo.setSelectedItem(DateFormats.getDisplayName(
                        SessionState.dateStyleOption().getValue()));
            }
        } else {
            formatCombo.setSelectedItem(
                    DateFormats.getDisplayName(SessionState.dateStyleOption().getValue()));
        }

        String separator = SessionState.separatorOption().getValue();
        separatorCombo.setSelectedItem(separator);

        // The box is set before updateDateControls so that the style radios' enabled state follows
        // the new value.
        flagCheckC.setSelected(flagValueC);
        updateDateControls();
        flagCheckD.setSelected(flagValueD);

        inputFieldA.setText(inputValueA);
        inputFieldB.setText(inputValueB);
        inputFieldC.setText(Integer.toString(inputNumber));

        // An empty stored password clears the mirror. The show box is then checked exactly when a
        // password remains, and the password row appears or disappears to match.
        if (SessionState.passwordOption().isEmpty()) {
            passwordValue = "";
        }
        showPasswordCheck.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        updatePasswordVisibility();
    }

    /**
     * Builds the fixed-size window from top to bottom: navigation list, current page, then
     * buttons. Size is 430 by 320 scaled by the font scale.
     */
    private void initLayout() {
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setResizable(false);
        setSize((int) AppEnvironment.scaleByFontScale(430.0F), (int) AppEnvironment.scaleByFontScale(320.0F));

        Vector<String> pageTitles = new Vector<String>();
        pageTitles.add(Messages.lookupMessage(labels[15]));
        pageTitles.add(Messages.lookupMessage(labels[18]));
        pageTitles.add(Messages.lookupMessage(labels[21]));
        pageTitles.add(Messages.lookupMessage(labels[20]));

        pageList = new JList(pageTitles);
        JScrollPane pageScroller = new JScrollPane(pageList);
        pageScroller.setPreferredSize(new Dimension(120, 40));
        pageScroller.setAlignmentX(0.0f);

        JPanel navPanel = new JPanel();
        navPanel.setLayout(new BoxLayout(navPanel, BoxLayout.PAGE_AXIS));

        JLabel navLabel = new JLabel(Messages.lookupMessage(labels[17]));
        navLabel.setLabelFor(pageList);
        navPanel.add(navLabel);
        navPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        navPanel.add(pageScroller);
        navPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The pages must exist before showPage(0) can attach one.
        initPanels();
        showPage(0);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        buttonPanel.add(Box.createHorizontalGlue());

        // Buttons appear as Reset, OK, Cancel, pushed to the right by the glue.
        JButton resetButton = createButton(resetAction);
        JButton cancelButton = createButton(cancelAction);
        JButton okButton = createButton(okAction);

        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container pane = getContentPane();
        pane.add(navPanel, labels[19]);
        // showPage(0) already added the page before navPanel. Adding it again moves it, because
        // Swing removes a child from its old position first, so the final order is nav, page,
        // buttons.
        pane.add(currentPage, labels[14]);
        pane.add(buttonPanel, labels[16]);

        // The listener is registered only after the initial showPage so that building the layout
        // does not trigger re-entrant page switches.
        pageList.addListSelectionListener(this);
        // Enter presses OK anywhere in the dialog.
        getRootPane().setDefaultButton(okButton);
        refreshFields();
    }

    /**
     * Row width is 220 scaled by the font scale, widened 1.3 times for supported locales; at scale
     * 1.0 that gives 220 or 286 pixels, with a height of 30.
     */
    private void initPanels() {
        double baseWidth = AppEnvironment.isSupportedLocale() ? 1.3 : 1.0;
        Dimension fieldDim = new Dimension((int) (AppEnvironment.scaleByFontScale(220.0F) * baseWidth), 30);
        int gap = 12;
        buildGeneralPanel(fieldDim, gap);
        buildAppearancePanel(fieldDim, gap);
        buildFormatPanel(fieldDim, gap);
        buildAdvancedPanel(fieldDim, gap);
    }

    /**
     * Labels go in the left column and fields in the right; the struts after each label keep its
     * row level with the field beside it. The password label and field are created here but
     * attached later by updatePasswordVisibility.
     */
    private void buildAdvancedPanel(Dimension d, int gap) {
        advancedPage = createPage();
        int leftW = (int) AppEnvironment.scaleByFontScale(65.0F);
        int rightW = (int) AppEnvironment.scaleByFontScale(160.0F);
        int panelH = (int) AppEnvironment.scaleByFontScale(150.0F);
        int strutH = (int) AppEnvironment.scaleByFontScale(15.0F);

        leftColumn = new BasePanel(new Dimension(leftW, panelH), 1);
        rightColumn = new BasePanel(new Dimension(rightW, panelH), 1);
        fieldsPanel = new BasePanel(new Dimension((int) d.getWidth(), 200), 0);

        leftColumn.addComponent(AppEnvironment.verticalStrut((int) AppEnvironment.scaleByFontScale(4.0F)));
        leftColumn.addLabel(Messages.lookupMessage(labels[27]));
        leftColumn.addComponent(AppEnvironment.verticalStrut(strutH));
        inputFieldA = new InputField(this, null);
        rightColumn.addComponent(inputFieldA);
        rightColumn.addComponent(AppEnvironment.verticalSpacer());

        leftColumn.addLabel(Messages.lookupMessage(labels[23]));
        leftColumn.addComponent(AppEnvironment.verticalStrut(strutH));
        inputFieldB = new InputField(this, null);
        rightColumn.addComponent(inputFieldB);
        rightColumn.addComponent(AppEnvironment.verticalSpacer());

        leftColumn.addLabel(Messages.lookupMessage(labels[28]));
        leftColumn.addComponent(AppEnvironment.verticalStrut(strutH));
        inputFieldC = new InputField(this, null);
        rightColumn.addComponent(inputFieldC);
        rightColumn.addComponent(AppEnvironment.verticalSpacer());

        passwordField = new PasswordInput(this, null);
        passwordField.enableInputMethods(true);

        showPasswordCheck = new JCheckBox(Messages.lookupMessage(labels[26]));
        showPasswordCheck.addActionListener(new PasswordToggleListener(this));

        passwordLabel = new JLabel(Messages.lookupMessage(labels[25]) + labels[24]);
        fieldsPanel.addComponent(leftColumn);
        fieldsPanel.addComponent(rightColumn);

        advancedPage.addComponents(new Component[]{
                createLabel(Messages.lookupMessage(labels[20])),
                Box.createVerticalStrut(gap),
                fieldsPanel,
                showPasswordCheck});
    }

    /**
     * Appends the password label and field to the columns while the box is checked, and detaches
     * them otherwise. Adding them again while already present just moves them to the end, so
     * repeated calls keep a single copy.
     */
    private static void updatePasswordVisibility() {
        if (showPasswordCheck.isSelected()) {
            leftColumn.addComponent(passwordLabel);
            rightColumn.addComponent(passwordField);
            if (DebugFlags.enabled) {
                leftColumn.remove(passwordLabel);
                rightColumn.remove(passwordField);
            }
        } else {
            leftColumn.remove(passwordLabel);
            rightColumn.remove(passwordField);
        }
        leftColumn.revalidate();
        leftColumn.repaint();
        fieldsPanel.revalidate();
        fieldsPanel.repaint();
    }

    /**
     * Builds the general page rows: interval mode with its amount field, count mode with amount
     * and unit, two check boxes and an option combo. Both amount fields accept 1..100 with width
     * 3.
     */
    private void buildGeneralPanel(Dimension d, int gap) {
        generalPage = createPage();

        BasePanel modeRow = new BasePanel(d, 0);
        BasePanel countRow = new BasePanel(d, 0);
        BasePanel flagRowB = new BasePanel(d, 0);
        BasePanel comboRow = new BasePanel(d, 0);
        BasePanel flagRowA = new BasePanel(d, 0);

        intervalRadio = modeRow.addRadioButton(
                Messages.lookupMessage(labels[8]),
                modeValue.equals(Messages.lookupMessage(labels[8])));
        StringBuffer sb = new StringBuffer(intervalRadio.getText());
        sb.append(labels[24]);
        intervalRadio.setText(sb.toString());
        modeRow.addLabel(Messages.lookupMessage(labels[49]));
        intervalField = modeRow.addAmountField(Integer.toString(intervalValue), 1, 100, 3);
        modeRow.addLabel(Messages.lookupMessage(labels[47]));
        modeRow.setLayout(new BoxLayout(modeRow, BoxLayout.X_AXIS));

        // Counts below 1 are shown as 0 here; saveSettings raises them back to 1.
        if (countValue < 1) countValue = 0;
        if (altCountValue < 1) altCountValue = 0;

        countRadio = countRow.addRadioButton(
                Messages.lookupMessage(labels[38]),
                modeValue.equals(labels[5]) || modeValue.equals(labels[6]));
        sb = new StringBuffer(countRadio.getText());
        sb.append(labels[24]);
        countRadio.setText(sb.toString());
        countRow.addLabel(Messages.lookupMessage(labels[40]));

        Vector<String> unitItems = new Vector<String>();
        unitItems.add(Messages.lookupMessage(labels[36]));
        unitItems.add(Messages.lookupMessage(labels[41]));

        String countDisplay;
        String selectedUnit;
        if (modeValue.equals(labels[6])) {
            countDisplay = Integer.toString(altCountValue);
            selectedUnit = Messages.lookupMessage(labels[41]);
            if (DebugFlags.enabled) {
                countDisplay = Integer.toString(countValue);
                selectedUnit = Messages.lookupMessage(labels[36]);
            }
        } else {
            countDisplay = Integer.toString(countValue);
            selectedUnit = Messages.lookupMessage(labels[36]);
        }

        countField = countRow.addAmountField(countDisplay, 1, 100, 3);
        countRow.addLabel(" ");
        countUnitCombo = countRow.addComboBox(unitItems, selectedUnit);
        ComboListener comboListener = new ComboListener(this);
        countUnitCombo.addItemListener(comboListener);

        // Exactly one mode radio is selected before the ButtonGroup is formed, so the group starts
        // with a consistent selection.
        boolean isIntervalMode = modeValue.equals(Messages.lookupMessage(labels[8]));
        intervalRadio.setSelected(isIntervalMode);
        countRadio.setSelected(!isIntervalMode);

        modeGroup = new ButtonGroup();
        modeGroup.add(intervalRadio);
        modeGroup.add(countRadio);

        flagCheckB = flagRowB.addCheckBox(
                Messages.lookupMessage(labels[44]),
                flagValueB);

        Vector<String> optionItems = new Vector<String>();
        optionItems.add(Messages.lookupMessage(labels[46]));
        optionItems.add(Messages.lookupMessage(labels[43]));

        comboRow.addLabel(Messages.lookupMessage(labels[45]));
        optionCombo = comboRow.addComboBox(optionItems, comboValue);
        comboRow.addLabel(Messages.lookupMessage(labels[42]));

        flagCheckA = flagRowA.addCheckBox(
                Messages.lookupMessage(labels[48]),
                flagValueA);

        generalPage.addComponents(new Component[]{
                createLabel(Messages.lookupMessage(labels[39])),
                Box.createVerticalStrut(gap),
                modeRow,
                countRow,
                flagRowB,
                comboRow,
                flagRowA});
    }

    private void buildAppearancePanel(Dimension d, int gap) {
        appearancePage = createPage();

        BasePanel iconRow = new BasePanel(d, 0);
        String noneStyle = Messages.lookupMessage(labels[9]);
        String styleA = Messages.lookupMessage(labels[3]);
        String styleB = Messages.lookupMessage(labels[4]);
        String styleC = Messages.lookupMessage(labels[7]);

        // Chooses the icon label's initial text from the stored style; no match leaves it empty.
        // With DebugFlags.enabled, the checks continue, and a later match overwrites an earlier
        // one.
        String initialColors = "";
        pickColors:
        {
            if (styleValue.equals(noneStyle)) {
                initialColors = "";
                if (!DebugFlags.enabled) break pickColors;
            }
            if (styleValue.equals(styleA)) {
                initialColors = labelKeyA;
                if (!DebugFlags.enabled) break pickColors;
            }
            if (styleValue.equals(styleB)) {
                initialColors = labelKeyB;
                if (!DebugFlags.enabled) break pickColors;
            }
            if (styleValue.equals(styleC)) {
                initialColors = labelKeyC;
            }
        }

        String dataDir = AppEnvironment.getDataDirectory();
        // The icon file is looked up under the application data directory.
        ImageIcon icon = new ImageIcon(dataDir + labels[13]);
        iconLabel = iconRow.addIconLabel(initialColors, icon);

        styleRadioA = iconRow.addRadioButton(noneStyle, styleValue.equals(noneStyle));
        styleRadioB = iconRow.addRadioButton(styleA, styleValue.equals(styleA));
        styleRadioC = iconRow.addRadioButton(styleB, styleValue.equals(styleB));
        styleRadioD = iconRow.addRadioButton(styleC, styleValue.equals(styleC));

        styleGroup = new ButtonGroup();
        styleGroup.add(styleRadioA);
        styleGroup.add(styleRadioB);
        styleGroup.add(styleRadioC);
        styleGroup.add(styleRadioD);

        styleRadioA.addActionListener(new StyleRadioListenerA(this));
        styleRadioB.addActionListener(new StyleRadioListenerB(this));
        styleRadioC.addActionListener(new StyleRadioListenerC(this));
        styleRadioD.addActionListener(new StyleRadioListenerD(this));

        BasePanel flagRowC = new BasePanel(d, 0);
        flagCheckC = flagRowC.addCheckBox(Messages.lookupMessage(labels[12]), flagValueC);
        // This dialog handles the box's action in actionPerformed, which enables or disables the
        // style radios.
        flagCheckC.addActionListener(this);

        BasePanel flagRowD = new BasePanel(d, 0);
        flagCheckD = flagRowD.addCheckBox(Messages.lookupMessage(labels[10]), flagValueD);

        appearancePage.addComponents(new Component[]{
                createLabel(Messages.lookupMessage(labels[11])),
                Box.createVerticalStrut(gap),
                iconLabel,
                styleRadioA,
                styleRadioB,
                styleRadioC,
                styleRadioD,
                flagRowC,
                flagRowD});
    }

    /**
     * The date-style radios start unselected here because refreshFields selects one from the
     * stored style. The format combo lists today's date rendered in each sample format for the
     * stored style.
     */
    private void buildFormatPanel(Dimension d, int gap) {
        formatPage = createPage();

        formatPage.add(createLabel(Messages.lookupMessage(labels[21])));
        formatPage.add(Box.createVerticalStrut(gap));

        formatPage.addLabel(Messages.lookupMessage(labels[34]));

        formatRadioA = formatPage.addRadioButton(formatKeyA, false);
        formatRadioB = formatPage.addRadioButton(formatKeyB, false);
        formatRadioC = formatPage.addRadioButton(formatKeyC, false);

        FormatRadioListener radioListener = new FormatRadioListener(this);
        formatRadioA.addActionListener(radioListener);
        formatRadioB.addActionListener(radioListener);
        formatRadioC.addActionListener(radioListener);

        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioA);
        formatGroup.add(formatRadioB);
        formatGroup.add(formatRadioC);

        String selectedFormat = SessionState.dateFormatOption().getValue();
        String selectedSep = SessionState.separatorOption().getValue();
        Vector<String> sampleDates = DateFormats.getSamples(
                Calendar.getInstance().getTime(), SessionState.dateStyleOption().getValue());

        BasePanel formatRow = new BasePanel(d, 0);
        formatCombo = formatRow.addComboBox(sampleDates, selectedFormat);

        BasePanel separatorRow = new BasePanel(d, 0);
        separatorRow.addLabel(labels[35]);
        separatorCombo = separatorRow.addComboBox(Messages.values, selectedSep);

        // The separator combo is filled from Messages.values and preselects the stored separator.
        separatorCombo.addItemListener(new FormatComboListener(this, selectedSep));
        formatPage.add(separatorRow);
        formatPage.add(formatRow);
        formatPage.add(Box.createVerticalStrut(gap));

        BasePanel flagRow = new BasePanel(d, 0);
        flagCheckE = flagRow.addCheckBox(labels[33], flagValueE);
        formatPage.add(flagCheckE);
    }

    /**
     * Every page has the same 240 by 200 base size and 25 pixels of top padding.
     */
    private BasePanel createPage() {
        BasePanel panel = new BasePanel(new Dimension(240, 200), 1);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * The command doubles as the button text, which is why actionPerformed compares commands with
     * the looked-up strings.
     */
    private JButton createButton(String command) {
        JButton btn = new JButton(command);
        btn.setActionCommand(command);
        btn.addActionListener(this);
        return btn;
    }

    /**
     * Bold version of the label's current font at the same size, used for page titles.
     */
    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Refills the format combo with today's samples for the selected date style, then restores the
     * previous position. If there was no previous position (-1), the entry is chosen by the
     * style's display name. With DebugFlags.enabled, only the first sample is added and the
     * display-name selection always runs.
     */
    private static void refreshDateList() {
        boolean isDebug = DebugFlags.enabled;

        if (null != formatCombo) {
            String styleKey;
            chooseStyle:
            {
                // Same radio-to-key mapping as in saveSettings: A gives labels[2], B gives
                // labels[1], anything else gives labels[0].
                if (formatRadioA.isSelected()) {
                    styleKey = labels[2];
                    if (!isDebug) break chooseStyle;
                }
                if (formatRadioB.isSelected()) {
                    styleKey = labels[1];
                    if (isDebug) {
                        styleKey = labels[0];
                    }
                } else {
                    styleKey = labels[0];
                }
            }

            // The index is captured before removeAllItems clears the selection.
            int savedIndex = formatCombo.getSelectedIndex();
            formatCombo.removeAllItems();

            Iterator samples = DateFormats.getSamples(
                    Calendar.getInstance().getTime(), styleKey).iterator();
            fill:
            {
                while (samples.hasNext()) {
                    String sample = (String) samples.next();
                    formatCombo.addItem(sample);
                    if (isDebug) break fill;
                }

                if (savedIndex != -1) {
                    formatCombo.setSelectedIndex(savedIndex);
                    if (!isDebug) return;
                }
            }

            formatCombo.setSelectedItem(DateFormats.getDisplayName(styleKey));
        }
    }

    /**
     * Package-private hooks that expose static state and refresh actions to other classes in the
     * same package.
     */
    static void updatePasswordFields() {
        updatePasswordVisibility();
    }

    static int getAltCountValue() {
        return altCountValue;
    }

    static AmountField getCountField() {
        return countField;
    }

    static int getCountValue() {
        return countValue;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getLabelKeyA() {
        return labelKeyA;
    }

    static String getLabelKeyB() {
        return labelKeyB;
    }

    static String getLabelKeyC() {
        return labelKeyC;
    }

    static void reloadDateList() {
        refreshDateList();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    static Dimension getFieldSize() {
        return fieldSize;
    }

    // XORs every character with a rotating five-value key.
    private static final String decodeString(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // The key array is modified in place, and the result is interned so that equal results
        // share one String instance.
        return new String(chars).intern();
    }

    // A single-character input gets its character pre-masked before decodeString.
    private static char[] decodeChars(String str) {
        char[] data = str.toCharArray();
        if (data.length == 1) {
            data[0] = (char) (124 ^ data[0]);
        }
        return data;
    }

    static {
        // Starting result at 2 lets the first show() proceed, since only 0 means the dialog is
        // open. The widget fields stay null until the dialog is built, and refreshDateList checks
        // for that.
        result = 2;
        cancelAction = Messages.lookupMessage(decodeString(decodeChars("")));
        okAction = Messages.lookupMessage(decodeString(decodeChars("")));
        resetAction = Messages.lookupMessage(decodeString(decodeChars("")));

        labelKeyA = Messages.lookupMessage(decodeString(decodeChars("")));
        labelKeyB = Messages.lookupMessage(decodeString(decodeChars("")));
        labelKeyC = Messages.lookupMessage(decodeString(decodeChars("")));
        currentPage = null;
        generalPage = null;
        appearancePage = null;
        formatPage = null;
        advancedPage = null;
        leftColumn = null;
        rightColumn = null;
        fieldsPanel = null;
        selectedPage = 0;
        intervalField = null;
        intervalRadio = null;
        countRadio = null;
        countField = null;
        countUnitCombo = null;
        modeGroup = null;
        flagCheckB = null;
        optionCombo = null;
        flagCheckA = null;
        iconLabel = null;
        styleRadioA = null;
        styleRadioB = null;
        styleRadioC = null;
        styleRadioD = null;
        styleGroup = null;
        separatorCombo = null;
        formatCombo = null;
        formatRadioA = null;
        formatRadioB = null;
        formatRadioC = null;
        formatGroup = null;
        flagCheckE = null;
        flagCheckC = null;
        flagCheckD = null;
        inputFieldA = null;
        inputFieldB = null;
        inputFieldC = null;
        passwordField = null;
        showPasswordCheck = null;
        passwordLabel = null;
        fieldSize = new Dimension(180, 20);
        forceInput = false;
        formatKeyA = Messages.lookupMessage(decodeString(decodeChars("")));
        formatKeyB = Messages.lookupMessage(decodeString(decodeChars("")));
        formatKeyC = Messages.lookupMessage(decodeString(decodeChars("")));
        // Built after the keys above; instance code reads the table only after class
        // initialization has finished.
        labels = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
        };
    }
}
