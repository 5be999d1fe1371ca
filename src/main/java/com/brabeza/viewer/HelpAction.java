/*
 * Swing action that, when fired, looks up a message by a fixed key and passes the result to
 * AppEnvironment.verifyLicenseKey.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {
    final Previewer owner;
    private static final String helpKey = decode("");

    HelpAction(Previewer owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Whatever Messages.lookupMessage returns for helpKey goes on unchanged, with no null
        // check here.
        String saMessage = Messages.lookupMessage(helpKey);
        AppEnvironment.verifyLicenseKey(saMessage);
    }

    // XOR-decodes the given characters with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        // Without this return the do-while would index chars[0] of an empty array; the key then
        // cycles by i % 5.
        if (chars.length == 0) return "";
        do {
            int key;
            switch (i % 5) {
                case 0: key = 124; break;
                case 1: key = 98; break;
                case 2: key = 120; break;
                case 3: key = 110; break;
                default: key = 46; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
