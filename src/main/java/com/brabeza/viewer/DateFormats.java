/*
 * Keeps a table of date patterns, each under an integer id taken from DateFormatSource, and turns
 * them into SimpleDateFormat objects that use the session's or the settings dialog's separator.
 * The patterns are built at class load by passing strings through toXorChars and then
 * fromXorChars, joined with a separator read from SettingsStore, and the static block then fills
 * the formats map with one DateFormatSet per id. Lookups go through getFormatLabel, and sample and
 * fromTag both end in withSeparator, which swaps the loaded separator for the chosen one before
 * building the formatter. currentIndex and getSamples walk ids 0 to the map's size minus one, so
 * ids outside that range are never visited.
 */
package com.brabeza.viewer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComboBox;

import com.brabeza.DateFormatSource;

public class DateFormats {
    /**
     * Filled once by the static block; if two DateFormatSource values gave the same id, only the
     * last set put under it would remain.
     */
    private static HashMap<Integer, DateFormatSet> formats = new HashMap<>();
    /**
     * Initialized before any pattern below, since static fields run in textual order; the patterns
     * that join their parts with it depend on that order, and a later change to the setting does
     * not reach them.
     */
    private static String separator = SettingsStore.getSetting(fromXorChars(toXorChars("")));

    /**
     * Each id is paired with a long and a short pattern; the multi-part ones put the separator
     * between their pieces, and all are fixed once at class load.
     */
    public final static int idDdMmYyHhMm = DateFormatSource.DD_MM_YY_HH_MM.getValue();
    public static String dmyhmLong = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));
    public static String dmyhmShort = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));

    public final static int idDdMmYy = DateFormatSource.DD_MM_YY.getValue();
    public static String dmyLong = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));
    public static String dmyShort = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));

    public final static int idDdMMMMMYyyyHhMm = DateFormatSource.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String dMMMMMyyyyHhMmLong = fromXorChars(toXorChars(""));
    public static String dMMMMMyyyyHhMmShort = fromXorChars(toXorChars(""));

    public final static int idDdMMMMMYyyy = DateFormatSource.DD_MMMMM_YYYY.getValue();
    public static String dMMMMMyyyyLong = fromXorChars(toXorChars(""));
    public static String dMMMMMyyyyShort = fromXorChars(toXorChars(""));

    public final static int idDdMmmHhMm = DateFormatSource.DD_MMM_HH_MM.getValue();
    public static String dMmmHhMmLong = fromXorChars(toXorChars(""));
    public static String dMmmHhMmShort = fromXorChars(toXorChars(""));

    public final static int idDdMmmYy = DateFormatSource.DD_MMM_YY.getValue();
    public static String dMmmYyLong = fromXorChars(toXorChars(""));
    public static String dMmmYyShort = fromXorChars(toXorChars(""));

    public final static int idDdMMMMM = DateFormatSource.DD_MMMMM.getValue();
    public static String dMMMMMLong = fromXorChars(toXorChars(""));
    public static String dMMMMMShort = fromXorChars(toXorChars(""));

    public final static int idDdMmm = DateFormatSource.DD_MMM.getValue();
    public static String dMmmLong = fromXorChars(toXorChars(""));
    public static String dMmmShort = fromXorChars(toXorChars(""));

    public final static int idEeeDdMmYyHhMm = DateFormatSource.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDdMmYyHhMmLong = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));
    public static String eeeDdMmYyHhMmShort = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));

    public final static int idEeeDdMmYy = DateFormatSource.EEE_DD_MM_YY.getValue();
    public static String eeeDdMmYyLong = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));
    public static String eeeDdMmYyShort = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));

    public final static int idEeeDdMmmYy = DateFormatSource.EEE_DD_MMM_YY.getValue();
    public static String eeeDdMmmYyLong = fromXorChars(toXorChars(""));
    public static String eeeDdMmmYyShort = fromXorChars(toXorChars(""));

    public final static int idEeeHhMm = DateFormatSource.EEE_HH_MM.getValue();
    public static String eeeHhMm = fromXorChars(toXorChars(""));

    public final static int idDdMm = DateFormatSource.DD_MM.getValue();
    public static String dMmLong = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));
    public static String dMmShort = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));

    public final static int idDd = DateFormatSource.DD.getValue();
    public static String dd = fromXorChars(toXorChars(""));

    public final static int idHhMm = DateFormatSource.HH_MM.getValue();
    public static String hhMm = fromXorChars(toXorChars(""));

    public final static int idEeeDdMmm = DateFormatSource.EEE_DD_MMM.getValue();
    public static String eeeDdMmmLong = fromXorChars(toXorChars(""));
    public static String eeeDdMmmShort = fromXorChars(toXorChars(""));

    public final static int idEeeDdMm = DateFormatSource.EEE_DD_MM.getValue();
    public static String eeeDdMmLong = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));
    public static String eeeDdMmShort = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));

    public final static int idEeeDd = DateFormatSource.EEE_DD.getValue();
    public static String eeeDd = fromXorChars(toXorChars(""));

    public final static int idDdMmYyyy = DateFormatSource.DD_MM_YYYY.getValue();
    public static String dMmYyyyHhMmLong = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));
    public static String dMmYyyyHhMmShort = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));

    public final static int idYyyyMmDd = DateFormatSource.YYYY_MM_DD.getValue();
    public static String yyyyMmDdHhMm = fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars("")) + separator + fromXorChars(toXorChars(""));

    static {
        // Runs after every field above has its value because the block follows them in the source;
        // moved earlier, it would store null patterns.
        formats.put(idDdMmYyHhMm, new DateFormatSet(dmyhmLong, dmyhmShort, idDdMmYyHhMm));
        formats.put(idDdMmYy, new DateFormatSet(dmyLong, dmyShort, idDdMmYy));
        formats.put(idDdMMMMMYyyyHhMm, new DateFormatSet(dMMMMMyyyyHhMmLong, dMMMMMyyyyHhMmShort, idDdMMMMMYyyyHhMm));
        formats.put(idDdMMMMMYyyy, new DateFormatSet(dMMMMMyyyyLong, dMMMMMyyyyShort, idDdMMMMMYyyy));
        formats.put(idDdMmmHhMm, new DateFormatSet(dMmmHhMmLong, dMmmHhMmShort, idDdMmmHhMm));
        formats.put(idDdMmmYy, new DateFormatSet(dMmmYyLong, dMmmYyShort, idDdMmmYy));
        formats.put(idDdMMMMM, new DateFormatSet(dMMMMMLong, dMMMMMShort, idDdMMMMM));
        formats.put(idDdMmm, new DateFormatSet(dMmmLong, dMmmShort, idDdMmm));
        formats.put(idEeeDdMmYyHhMm, new DateFormatSet(eeeDdMmYyHhMmLong, eeeDdMmYyHhMmShort, idEeeDdMmYyHhMm));
        formats.put(idEeeDdMmYy, new DateFormatSet(eeeDdMmYyLong, eeeDdMmYyShort, idEeeDdMmYy));
        formats.put(idEeeDdMmmYy, new DateFormatSet(eeeDdMmmYyLong, eeeDdMmmYyShort, idEeeDdMmmYy));
        // Formats with a single pattern pass it as both long and short, so the style makes no
        // difference for them.
        formats.put(idEeeHhMm, new DateFormatSet(eeeHhMm, eeeHhMm, idEeeHhMm));
        formats.put(idDdMm, new DateFormatSet(dMmLong, dMmShort, idDdMm));
        formats.put(idDd, new DateFormatSet(dd, dd, idDd));
        formats.put(idHhMm, new DateFormatSet(hhMm, hhMm, idHhMm));
        formats.put(idEeeDdMmm, new DateFormatSet(eeeDdMmmLong, eeeDdMmmShort, idEeeDdMmm));
        formats.put(idEeeDdMm, new DateFormatSet(eeeDdMmLong, eeeDdMmShort, idEeeDdMm));
        formats.put(idEeeDd, new DateFormatSet(eeeDd, eeeDd, idEeeDd));

        formats.put(idDdMmYyyy, new DateFormatSet(dMmYyyyHhMmLong, dMmYyyyHhMmShort, idDdMmYyyy));
        formats.put(idYyyyMmDd, new DateFormatSet(yyyyMmDdHhMm, yyyyMmDdHhMm, idYyyyMmDd));
    }

    //default format
    private final static int defaultFormatId = idDdMmYy;

    //return formatted string
    static String format(String message) {
        // Any stored choice is ignored and the default id is always used; the argument serves only
        // as the style, so null gives the long pattern.
        DateFormatSet set = formats.get(defaultFormatId);
        return set.format(message);
    }

    //the pattern of format id in the given style, "" for no such format
    static String getFormatLabel(int id, String style) {
        DateFormatSet set = formats.get(id);
        return null == set ? "" : set.format(style);
    }

    //the date in every format of the style, in the order of the format ids
    static Vector<String> getSamples(Date date, String style) {
        Vector<String> samples = new Vector<String>();
        // An id missing from the map still adds an element, made from whatever getFormatLabel
        // returns for it, so the vector always has one element per map entry.
        for (int id = 0; id < formats.size(); id++) {
            samples.add(sample(date, id, style));
        }
        return samples;
    }

    //today in the default format of the style
    static String getDisplayName(String style) {
        // Each call builds a new formatter and reads the current time.
        return sample(new Date(), defaultFormatId, style);
    }

    //the place of the current pattern among the formats of the current style, -1 if none
    static int currentIndex() {
        // Compares the session's stored pattern with each id's plain label, before any separator
        // swap, and returns the first id that matches; if ids 0 and 3 had the same label, 0 would
        // be returned.
        String pattern = SessionState.dateFormatOption().getValue();
        for (int id = 0; id < formats.size(); id++) {
            if (getFormatLabel(id, SessionState.dateStyleOption().getValue()).equals(pattern)) return id;
        }
        return -1;
    }

    public static SimpleDateFormat getDateFormat() {
        // A new formatter is built on every call from the session's stored pattern, so callers
        // always see the option's current value.
        return fromTag(SessionState.dateFormatOption().getValue());
    }

    //a pattern with the chosen separator in place of the stored one
    public static SimpleDateFormat fromTag(String pattern) {
        // Unlike sample, this never looks at the settings dialog.
        return withSeparator(pattern, SessionState.separatorOption().getValue());
    }

    //a sample uses the separator chosen in the settings dialog, if it is open
    private static String sample(Date date, int id, String style) {
        // A null combo or an empty selection falls back to the session option; otherwise the
        // combo's current item wins, so samples follow the combo even when the session option
        // differs.
        JComboBox box = SettingsDialog.getSeparatorCombo();
        Object chosen = null == box ? null : box.getSelectedItem();
        String sep = null == chosen ? SessionState.separatorOption().getValue() : (String) chosen;
        return withSeparator(getFormatLabel(id, style), sep).format(date);
    }

    private static SimpleDateFormat withSeparator(String pattern, String sep) {
        // Every occurrence of the separator loaded at class init is replaced, and only when both
        // it and the chosen one are non-empty; with "." loaded and "/" chosen, "dd.MM.yy" becomes
        // "dd/MM/yy". sep must not be null, because its length is read.
        if (null != separator && separator.length() > 0 && sep.length() > 0) {
            pattern = pattern.replace(separator, sep);
        }
        // SimpleDateFormat throws IllegalArgumentException for a pattern it cannot parse, so a bad
        // stored option shows up here.
        return new SimpleDateFormat(pattern);
    }

    // a single character is pre-masked before the main decoding step
    private static char[] toXorChars(String s) {
        // toCharArray returns a fresh array, so the masking below leaves the argument string
        // unchanged.
        char[] chars = s.toCharArray();
        // Only a one-character string gets this extra XOR; empty and longer strings pass through
        // unchanged before fromXorChars applies its key.
        if (chars.length == 1) {
            chars[0] ^= 0x4f;
        }
        return chars;
    }

    // XOR-decodes the given characters with a repeating five-value key
    private static String fromXorChars(char[] chars) {
        int i = 0;
        // Empty input returns at once, because the do-while would otherwise read index 0 of an
        // empty array.
        if (chars.length == 0) return "";
        do {
            int key;
            // The key depends only on the position modulo 5, so index 7 uses the same key as index
            // 2; positions 3 and 4 share one value.
            switch (i % 5) {
                case 0: key = 96; break;
                case 1: key = 80; break;
                case 2: key = 40; break;
                case 3: key = 79; break;
                default: key = 79; break;
            }
            // Works in place, so the array passed in is changed.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // intern returns the canonical instance, so equal patterns built here share one String
        // object.
        return new String(chars).intern();
    }
}
