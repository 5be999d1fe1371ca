/*
 * A Swing action that toggles the text fields inside a TransactionFormPanel between cleared and
 * restored. Each press walks the form's component tree to collect every text component's current
 * text. It restores the saved texts only when every field is empty and something was saved;
 * otherwise it saves and blanks the fields. It then tells the form which state the clear button
 * should show.
 */
package com.brabeza.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/** The transaction form's clear button: clears the form's fields, and a second press puts them back. */
public class ActionAdapter extends AbstractAction {
    private final TransactionFormPanel form;
    private final Map<JTextComponent, String> cleared = new LinkedHashMap<>();

    public ActionAdapter(TransactionFormPanel form, String label) {
        super(label);
        this.form = form;
    }

    public void actionPerformed(ActionEvent e) {
        Map<JTextComponent, String> texts = new LinkedHashMap<>();
        collect(form, texts);
        boolean empty = texts.values().stream().allMatch(String::isEmpty);
        // Example: the fields hold 5 and EUR, and one press saves and blanks them. A second press,
        // with all fields still empty, writes them back. Typing into a field in between makes the
        // second press save and clear again, replacing the earlier save.
        if (empty && !cleared.isEmpty()) {
            cleared.forEach((field, text) -> field.setText(text));
            cleared.clear();
            TransactionFormPanel.updateClearButton(false);
            return;
        }
        cleared.clear();
        cleared.putAll(texts);
        texts.keySet().forEach(field -> field.setText(""));
        TransactionFormPanel.updateClearButton(true);
    }

    private static void collect(Container c, Map<JTextComponent, String> texts) {
        // Walks depth-first in component order; a text component's own children are not searched.
        for (Component child : c.getComponents()) {
            if (child instanceof JTextComponent) {
                texts.put((JTextComponent) child, ((JTextComponent) child).getText());
            } else if (child instanceof Container) {
                collect((Container) child, texts);
            }
        }
    }
}
