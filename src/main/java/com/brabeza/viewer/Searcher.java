/*
 * Builds, for each entry of the model, one text from the fields its scope picks, then keeps the
 * entry only if that text contains every whitespace-separated word of the search. SCOPE_FIELDS
 * runs parallel to the SCOPES labels, and setOptions decides through fold whether case counts.
 */
package com.brabeza.viewer;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import com.brabeza.EntryTarget;
import com.brabeza.ProjectModel;

/**
 * Finds the entries that hold every word of a search text in the fields of the chosen scope.
 */
public class Searcher {
    static final String[] SCOPES = {"All fields", "Message", "Name", "Resource"};
    private static final int[][] SCOPE_FIELDS = {
        {EntryTarget.MESSAGE, EntryTarget.NAME, EntryTarget.TYPE, EntryTarget.RESOURCE, EntryTarget.STATUS, EntryTarget.DATE},
        {EntryTarget.MESSAGE}, {EntryTarget.NAME}, {EntryTarget.RESOURCE}
    };
    private boolean matchCase = false;

    /** Takes the document's search options: "matchCase" true or false. */
    void setOptions(Map<String, String> options) {
        matchCase = Boolean.parseBoolean(options.get("matchCase"));
    }

    public Vector<EntryTarget> search(String text, int scope, DateFormat dates, ProjectModel source) {
        // Empty search text yields one empty word, which every entry contains, so then every entry
        // is returned.
        String[] words = fold(text).split("\\s+");
        Vector<EntryTarget> found = new Vector<>();
        for (EntryTarget e : source.getEntries()) {
            StringBuilder hay = new StringBuilder();
            for (int field : SCOPE_FIELDS[scope]) {
                Object value = e.getField(field);
                // Dates go through the caller's DateFormat so they match as displayed; the newline
                // between fields keeps a word, which never holds whitespace, from matching across
                // two fields.
                hay.append(value instanceof Date ? dates.format((Date) value) : String.valueOf(value)).append('\n');
            }
            String folded = fold(hay.toString());
            boolean all = true;
            for (String w : words)
                all &= folded.contains(w);
            if (all)
                found.add(e);
        }
        return found;
    }

    String fold(String s) {
        return matchCase ? s : s.toLowerCase(Locale.ROOT);
    }
}
