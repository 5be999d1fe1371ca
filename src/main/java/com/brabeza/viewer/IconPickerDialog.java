/*
 * A modal dialog for choosing an icon from a combo box and typing a description for an annotation,
 * with three buttons whose clicks leave a code in the static result. show() builds the single
 * instance on first use, fills the fields from the given annotation or resets them for a new one,
 * sets result to 1 and then blocks until the dialog is hidden. Afterwards callers read result,
 * getSelectedIcon, getDescription and getAnnotationKey. The combo, text area and icon images are
 * static, so they are shared with findIcon, which can load the icons before any dialog exists.
 */
package com.brabeza.viewer;

import com.brabeza.EntryTarget;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class IconPickerDialog extends JDialog implements ActionListener {

    /**
     * Built lazily by show(); getAnnotationKey reads its annotation, so show must have run before
     * that call.
     */
    private static IconPickerDialog instance = null;
    
    /**
     * Replaced every time a dialog is constructed; the combo and text area below are built once
     * and reused.
     */
    private static JPanel panel = null;
    private static JComboBox iconCombo = null;
    private static JTextArea textArea = null;

    private EntryTarget entry;
    private Annotation annotation;
    private JButton deleteButton;

    /**
     * Result codes: 2 from the button created as saveButton, 1 from cancel or a close without a
     * button click, 3 from delete.
     */
    public static int result = 2;

    private static final String[] strings;
    /**
     * Parallel to iconNames: icons[i] is the image loaded for iconNames[i], which findIcon depends
     * on.
     */
    private static ImageIcon[] icons;
    private static final String[] iconNames;

    public IconPickerDialog() throws HeadlessException {
        super(SPVFrame.instance);

        setModal(true);
        setResizable(false);

        buildLayout();

        // Container.add first removes a component that is already in the container, so this call
        // moves the panel added in buildLayout to index 0 rather than adding it twice.
        this.getContentPane().add(panel, strings[9], 0);
        pack();
        // Widens the packed size by 25 pixels and keeps the packed height.
        this.setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void buildLayout() {
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        final JLabel iconLabel = new JLabel(Messages.lookupMessage(strings[0]) + "");
        iconLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The combo may already exist if findIcon ran first; reusing it keeps the icons and combo
        // items in step.
        if (iconCombo == null) {
            createIconCombo();
        }
        iconCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

        // This local panel hides the static field, so the static one is named with the class
        // prefix below.
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(iconLabel);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(iconCombo);
        panel.add(Box.createHorizontalGlue());

        IconPickerDialog.panel.add(Box.createVerticalStrut(10));
        IconPickerDialog.panel.add(panel);
        IconPickerDialog.panel.add(Box.createVerticalStrut(10));

        if (textArea == null) {
            textArea = new JTextArea(5, 40);
        }

        final JLabel descriptionLabel = new JLabel(Messages.lookupMessage(strings[5]));
        descriptionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        textPanel.add(descriptionLabel);
        textPanel.add(Box.createVerticalStrut(5));
        textPanel.add(scrollPane);

        IconPickerDialog.panel.add(textPanel);

        IconPickerDialog.panel.add(Box.createVerticalStrut(10));

        // add buttons
        final JButton saveButton = AppEnvironment.createButton(Messages.lookupMessage(strings[4]), this);
        // The labels looked up here are the same ones actionPerformed compares the action command
        // against.
        final JButton cancelButton = AppEnvironment.createButton(Messages.lookupMessage(strings[6]), this);
        deleteButton = AppEnvironment.createButton(Messages.lookupMessage(strings[2]), this);

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(deleteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(saveButton);
        buttonPanel.add(Box.createHorizontalGlue());

        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        final Container content = getContentPane();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.add(IconPickerDialog.panel, strings[3]);
        content.add(buttonPanel, strings[1]);

        // Pressing Enter triggers cancel, so a stray key press leaves result at 1.
        getRootPane().setDefaultButton(cancelButton);
    }

    /**
     * Combo and renderer are fixed at 50 by 20 pixels so the box shows only the icon cell.
     */
    private static void createIconCombo() {
        iconCombo = new JComboBox();
        Dimension dimension = new Dimension(50, 20);
        iconCombo.setSize(dimension);
        iconCombo.setPreferredSize(dimension);
        iconCombo.setMaximumSize(dimension);

        IconCellRenderer iconRenderer = new IconCellRenderer();
        iconRenderer.setMaximumSize(dimension);
        iconRenderer.setSize(dimension);
        iconRenderer.setPreferredSize(dimension);
        iconCombo.setRenderer(iconRenderer);

        populateIcons();
    }

    /**
     * Each image is loaded from the configuration directory followed by the name, and the name is
     * added to the combo in the same order. When IntFlags.value is zero all 24 names are loaded.
     */
    private static void populateIcons() {
        int flag = IntFlags.value;
        String dir = AppEnvironment.getConfigDirectory();
        icons = new ImageIcon[iconNames.length];
        int j = 0;
        for (String s : iconNames) {
            icons[j++] = new ImageIcon(dir + s);
            iconCombo.addItem(s);
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * When IntFlags.value is zero each matched button sets its code and hides the dialog at once.
     * A command that matches no label hides the dialog and keeps the 1 set by show().
     */
    public void actionPerformed(ActionEvent e) {
        int flag = IntFlags.value;
        final String cmd = e.getActionCommand();
        if (cmd.equals(Messages.lookupMessage(strings[4]))) {
            result = 2;
            if (flag == 0) {
                setVisible(false);
                return;
            }
        }
        if (cmd.equals(Messages.lookupMessage(strings[6]))) {
            result = 1;
            if (flag == 0) {
                setVisible(false);
                return;
            }
        }

        if (cmd.equals(Messages.lookupMessage(strings[2]))) {
            result = 3;
        }

        setVisible(false);
    }


    /**
     * Setting result to 1 before the modal setVisible call makes a window close, which only hides
     * the dialog, read the same as cancel.
     */
    public static void show(EntryTarget entry, Annotation annotation) {
        if (instance == null) {
            instance = new IconPickerDialog();
        }

        instance.setEntry(entry);
        instance.setAnnotation(annotation);
        Frame viewFrame = JOptionPane.getFrameForComponent(SPVFrame.instance);
        instance.setLocationRelativeTo(viewFrame);
        result = 1;
        instance.setVisible(true);
    }

    private void setEntry(EntryTarget entry) {
        this.entry = entry;
    }

    /**
     * For an existing annotation, the combo item whose text equals its icon name exactly is
     * selected. If none match, the previous selection stays. The description is copied in and
     * delete is enabled. With a null annotation the fields reset to the first icon and empty text,
     * and delete is disabled.
     */
    private void setAnnotation(Annotation annotation) {
        final int flag = IntFlags.value;
        this.annotation = annotation;

        final String titleLabel = (annotation == null) ? Messages.lookupMessage(strings[7]) :
                Messages.lookupMessage(strings[8]);

        setTitle(titleLabel);

        if (annotation != null) {
            for (int i = 0; i < iconCombo.getItemCount(); i++) {
                final Object item = iconCombo.getItemAt(i);
                final String icon = annotation.getIconName();

                if (item.equals(icon)) {
                    iconCombo.setSelectedIndex(i);
                }
                if (flag != 0) {
                    break;
                }
            }

            textArea.setText(annotation.getDescription());
            deleteButton.setEnabled(true);
            if (flag == 0) {
                return;
            }
        }
        iconCombo.setSelectedIndex(0);
        textArea.setText("");
        deleteButton.setEnabled(false);
    }

    public static long getAnnotationKey() {
        // Returns 0 when the dialog was last shown for a new annotation.
        return (null == instance.annotation) ? 0 : instance.annotation.getKey();
    }

    public static String getSelectedIcon() {
        // The combo always holds at least one name once built, so the selection is non-null.
        return iconCombo.getSelectedItem().toString();
    }


    public static String getDescription() {
        return textArea.getText();
    }

    /**
     * Matches names ignoring case, unlike the exact match in setAnnotation. Returns null for an
     * unknown name.
     */
    public static ImageIcon findIcon(String name) {
        final int flag = IntFlags.value;

        // Make sure icons have been loaded
        if (icons == null) {
            // Building the combo here also creates the shared combo that a later dialog reuses.
            createIconCombo();
        }

        int i = 0;
        for (String iconName : iconNames) {
            if (iconName.equalsIgnoreCase(name)) {
                return icons[i];
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return null;
    }

    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getIconCombo() {
        return iconCombo;
    }

    static {
        // Entries are used by index: message keys for labels and titles, and layout constraints.
        strings = new String[]{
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

        // Twenty-four names, each appended to the configuration directory path to load one icon.
        iconNames = new String[]{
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

    /**
     * Only a one-character array is changed, by XOR with 93; longer arrays are returned as they
     * are.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        while (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 93);
            return chars;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            // The XOR key cycles with the position modulo 5, so positions 2 and 7 both use 54. The
            // result is interned.
            chars[i] = (char) (chars[i] ^ (i % 5 == 4 ? 93 :
                    i % 5 == 3 ? 44 :
                            i % 5 == 2 ? 54 :
                                    i % 5 == 1 ? 123 : 67));
        }
        return new String(chars).intern();
    }
}
