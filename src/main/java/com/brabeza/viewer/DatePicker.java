/*
 * Shows a modal dialog of labelled date fields prefilled with today in the session's date format,
 * parses them on OK and returns the dates, or null when the user cancels or closes it. show wraps
 * ask for a single field and keeps the outcome in the static result and date fields, which
 * getResult and getDate read afterwards; each later show overwrites them.
 */
package com.brabeza.viewer;

import java.awt.Frame;
import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A small modal dialog that asks for one date. */
public class DatePicker
{
    /**
     * 1 after a confirmed show; 0 after a cancelled one or before any show.
     */
    private static int result = 0;
    private static Date date = null;

    public static void show(Frame frame, PickerMode mode)
    {
        // The title uses the mode's constant name in lower case.
        Date dates[] = ask(frame, "Choose a " + mode.name().toLowerCase(), "Date");
        result = dates == null ? 0 : 1;
        date = dates == null ? null : dates[0];
    }

    public static int getResult()
    {
        return result;
    }

    public static Date getDate()
    {
        return date;
    }

    /** Shows a modal dialog with a date field for each label: the dates on OK, null on cancel. */
    static Date[] ask(Frame frame, String title, String... labels)
    {
        // The same formatter fills the fields and parses them, so the prefilled text parses back
        // without change.
        final SimpleDateFormat format = DateFormats.getDateFormat();
        final JDialog dialog = new JDialog(frame, title, true);
        final JTextField fields[] = new JTextField[labels.length];
        final Date dates[] = new Date[labels.length];
        // A one-element array lets the OK lambda record the outcome, because locals it captures
        // must be effectively final.
        final boolean ok[] = {false};
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for(int i = 0; i < labels.length; i++)
        {
            panel.add(new JLabel(labels[i]));
            fields[i] = new JTextField(format.format(new Date()), 10);
            panel.add(fields[i]);
        }
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            try
            {
                // The first field that fails to parse throws, the dialog stays open, and dates may
                // keep the values parsed before it.
                for(int i = 0; i < fields.length; i++)
                    dates[i] = format.parse(fields[i].getText().trim());
                ok[0] = true;
                dialog.dispose();
            }
            catch(ParseException ex)
            {
                // The dialog is not closed, so the user can correct the field and press OK again.
                ErrorLogger.showValidationError(ex.getMessage());
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dialog.dispose());
        panel.add(okButton);
        panel.add(cancelButton);
        dialog.setContentPane(panel);
        // As the default button, OK is pressed by Enter in any field.
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks until it is disposed; closing the window leaves
        // ok false, so null is returned.
        dialog.setVisible(true);
        return ok[0] ? dates : null;
    }
}
