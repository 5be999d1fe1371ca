/*
 * Swing action that searches the frame's current source using the text and scope from the main
 * window's controls, and dispatches any results. A missing source or an empty result set is
 * reported through ErrorLogger instead. The wait state begun before the search is always ended in
 * a finally block.
 */
package com.brabeza.viewer;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction {
    final SPVFrame frame;

    private static final String messageKey = decode("");

    SearchAction(SPVFrame frame, String text, Icon icon) {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {

        // This check runs before beginWait, so no wait state is opened when there is no source.
        if (null == SPVFrame.getSource()) { ErrorLogger.report(messageKey); return; }

        SPVFrame.beginWait();
        try {
            String query = SPVFrame.getMain().searchField.getText();

            // The length is tested before cleanup: for example a,"b" becomes a  b after the comma
            // and quotes turn into spaces and the ends are trimmed.
            if (query.length() > 0) {
                query = query.replace(',', ' ');
                query = query.replace('"', ' ');
                query = query.trim();

                int searchRange = SPVFrame.getMain().searchScope.getSelectedIndex();
                SPVFrame.applyOptions(SPVFrame.getSource().getOptions());

                String tag = SessionState.getInstance().getTag();
                Vector results = SPVFrame.getSearcher().search(query, searchRange, DateFormats.fromTag(tag), SPVFrame.getSource());
                if (results.size() != 0) {
                    // Results go out as a ResultList built with 0 and -1; an empty result only
                    // reaches ErrorLogger.
                    SPVFrame.dispatch(7, new ResultList(results, 0, -1));
                    if (Messages.debugFlag != 0) ErrorLogger.report(messageKey);
                } else ErrorLogger.report(messageKey);
            }
        } finally {
            // Runs even if the search throws, so each beginWait is paired with an endWait.
            SPVFrame.endWait();
        }
    }

    // XOR-decodes the given characters with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        // The empty-array return keeps the do-while from reading chars[0]; index 5 wraps back to
        // the case-0 key.
        if (chars.length == 0) return "";
        do {
            int key;
            switch (i % 5) {
                case 0: key = 110; break;
                case 1: key = 17; break;
                case 2: key = 74; break;
                case 3: key = 51; break;
                default: key = 28; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
