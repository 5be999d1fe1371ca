/*
 * Renders each list value as its text together with the icon IconPickerDialog.findIcon returns for
 * that text.
 */
package com.brabeza.viewer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an icon name of the annotation dialog's box with its icon. */
public class IconCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // The superclass call sets selection colours and focus border on this reused label; icon
        // and text are then overwritten, and a null value shows as an empty name.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String name = value == null ? "" : value.toString();
        setIcon(IconPickerDialog.findIcon(name));
        setText(name);
        return this;
    }
}
