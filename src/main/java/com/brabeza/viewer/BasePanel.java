/*
 * A JPanel with a BoxLayout on the given axis, whose preferred and maximum size are fixed to the
 * given size so the surrounding layout won't stretch it. Its add helpers create a component and
 * append it in call order. Most of them return the component so the caller can read its value
 * later.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/** A panel of a given size that lays out its parts along one BoxLayout axis and adds the common ones. */
public class BasePanel extends JPanel {
    private final int axis;

    public BasePanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public BasePanel(Dimension size, int axis, int pattern) {
        this.axis = axis;
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        setMaximumSize(size);
        // Left alignment lets panels stacked in a vertical BoxLayout line up at their left edges.
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public void addLabel(String text) {
        add(new JLabel(text));
    }

    // the label is also the action command, which a ButtonGroup's selection gives back
    public JRadioButton addRadioButton(String label, boolean selected) {
        JRadioButton button = new JRadioButton(label, selected);
        button.setActionCommand(label);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String label, boolean selected) {
        JCheckBox box = new JCheckBox(label, selected);
        add(box);
        return box;
    }

    public JComboBox addComboBox(Vector<String> items, String selected) {
        // The items are copied into a new Vector, so later changes to the caller's vector don't
        // reach the box. When selected is null, the box keeps its default selection.
        JComboBox<String> box = new JComboBox<>(new Vector<>(items));
        if (null != selected) box.setSelectedItem(selected);
        // Capped at its preferred size so a BoxLayout doesn't stretch it.
        box.setMaximumSize(box.getPreferredSize());
        add(box);
        return box;
    }

    public AmountField addAmountField(String text, int min, int max, int columns) {
        AmountField field = new AmountField(text, min, max, columns);
        add(field);
        return field;
    }

    public AmountField addNumberField(String text, int min, int max, int columns) {
        // Behaves exactly like addAmountField.
        return addAmountField(text, min, max, columns);
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, SwingConstants.LEADING);
        add(label);
        return label;
    }

    // a line across the panel's axis
    public void addSeparator() {
        // LINE_AXIS counts as horizontal, whatever the component orientation.
        boolean across = axis == BoxLayout.X_AXIS || axis == BoxLayout.LINE_AXIS;
        JSeparator line = new JSeparator(across ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
        // The 10-pixel limit keeps the line thin across the axis, while Short.MAX_VALUE lets it
        // stretch along the other direction.
        line.setMaximumSize(across ? new Dimension(10, Short.MAX_VALUE) : new Dimension(Short.MAX_VALUE, 10));
        add(line);
    }

    public void addField(LabeledField field) {
        add(field);
    }

    public void addComponent(Component c) {
        add(c);
    }

    public void addComponents(Component[] parts) {
        for (Component c : parts) add(c);
    }
}
