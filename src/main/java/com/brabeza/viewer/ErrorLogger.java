/*
 * Every method ends in log, which appends to a synchronized in-memory list and prints to standard
 * error, with the level in front when one is given. The status-style methods also put the text on
 * the main frame's status line when there is one, and showMessage, showError and
 * showValidationError open a non-modal option-pane dialog over the main frame unless the
 * environment is headless.
 */
package com.brabeza.viewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The program's messages: every one goes to the log (and standard error), the plain ones to the
 * main window's status line, errors and validation messages to a dialog that does not block.
 * Levels are 10 (detail), 20 (information) and 30 (warning).
 */
public class ErrorLogger {
    /**
     * Each add is synchronized, but a caller iterating the list from getLog must hold its lock, as
     * Collections.synchronizedList requires.
     */
    private static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> getLog() {
        return log;
    }

    public static void log(String message) {
        log.add(message);
        System.err.println(message);
    }

    public static void log(int level, String message) {
        // The level goes first, followed by a space: level 30 with "disk full" logs "30 disk
        // full".
        log(level + " " + message);
    }

    public static void info(String message) {
        log(20, message);
    }

    public static void warning(String message) {
        log(30, message);
    }

    public static void error(String message) {
        // Unlike the other short names, this one also opens a dialog, after logging at level 40.
        showError(message);
    }

    public static void logError(String message) {
        log(40, message);
    }

    public static void status(String message) {
        infoAtLevel(20, message);
    }

    public static void infoAtLevel(int level, String message) {
        log(level, message);
        // Without a main frame, only the log gets the message.
        if (null != SPVFrame.mainFrame) {
            SPVFrame.mainFrame.statusLine.setText(message);
        }
    }

    public static void warningAtLevel(int level, String message) {
        infoAtLevel(level, message);
    }

    public static void inform(int level, String message) {
        infoAtLevel(level, message);
    }

    public static void report(String message) {
        status(message);
    }

    public static void report(int level, String message) {
        infoAtLevel(level, message);
    }

    public static void showMessage(String message) {
        log(20, message);
        showDialog(message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showError(String message) {
        log(40, message);
        showDialog(message, JOptionPane.ERROR_MESSAGE);
    }

    public static void showValidationError(String message) {
        log(30, message);
        showDialog(message, JOptionPane.WARNING_MESSAGE);
    }

    private static void showDialog(String message, int type) {
        // In a headless environment no dialog is built, so the message is only logged.
        if (java.awt.GraphicsEnvironment.isHeadless()) {
            return;
        }
        JDialog dialog = new JOptionPane(message, type).createDialog(SPVFrame.mainFrame, "Viewer");
        // Non-modal, so setVisible returns at once and the caller goes on while the dialog is
        // open.
        dialog.setModal(false);
        dialog.setVisible(true);
    }
}
