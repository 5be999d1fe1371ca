/*
 * Looks up localized text in a resource bundle and offers helpers built on it: localized booleans,
 * a true-word test, a search of a string array and numbered labels. A bundle or key that cannot be
 * found shows an error dialog and ends the process. For one locale the looked-up text is
 * re-decoded with a named charset. The static block decodes the key table, puts three entries in
 * values and reads one system property.
 */
package com.brabeza.viewer;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Localization support class.
 */
public class Messages {

    public static Vector<String> values = new Vector<String>();

    private static final String[] strings;

    public static final String systemProperty;
    public static int debugFlag;

    public static String localizedBoolean(Boolean flag) {
        // Unboxing a null Boolean throws a NullPointerException.
        return flag ? lookupMessage(strings[4]) : lookupMessage(strings[6]);
    }

    public static boolean isTrueWord(String value) {
        value = value.toLowerCase();

        String trueWord = lookupMessage(strings[4]).toLowerCase();

        // Accepts either the localized word or strings[5] taken without lookup, both compared in
        // lower case. A null value throws.
        return value.equals(trueWord) || value.equals(strings[5].toLowerCase());
    }

    public static String lookupMessage(String msg) {
        ResourceBundle bundle = null;
        String msgLabel = strings[11];

        try {
            bundle = ResourceBundle.getBundle(strings[7]);
            String localizedString = bundle.getString(msg);
            if (null == localizedString) {
                return "";
            }
            Locale locale = bundle.getLocale();
            // The text is turned into bytes with the platform default charset and decoded again
            // with the charset named by strings[9]. If that charset is unsupported, the failure is
            // logged and the text is returned unchanged.
            if (locale.equals(LocaleConstants.recodedLocale)) {
                try {
                    localizedString = new String(localizedString.getBytes(), strings[9]);
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.log(msgLabel + locale.getLanguage());
                }
            }
            return localizedString;
        } catch (MissingResourceException e) {
            // Covers both a missing bundle and a missing key. System.exit does not return, so the
            // return below only completes the method.
            JOptionPane.showMessageDialog(null, strings[10] + e.getMessage(), strings[8], JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            return "";
        }
    }

    /**
     * Returns -1 for a null array, a null string or no match. Array elements must be non-null.
     */
    public static int indexOfString(String[] stringArray, String s) {
        int mode = debugFlag;
        boolean flag;
        if ((null != stringArray) && (null != s)) {
            for (int i = 0; i < stringArray.length; i++) {
                flag = stringArray[i].equals(s);
                // a non-zero debugFlag reports only whether the first entry matches
                if (mode != 0) {
                    return flag ? 1 : 0;
                }
                if (flag) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Modes 1, 2 and 3 use strings[3], [2] and [1], and any other mode uses strings[0]. For
     * example, formatLabel(2, 7) gives the text for strings[2] followed by " 7".
     */
    public static String formatLabel(int mode, int number) {
        int flag = debugFlag;
        String label;
        // a non-zero debugFlag falls through to the default label
        switch (mode) {
            case 1:
                label = lookupMessage(strings[3]);
                if (flag == 0) {
                    break;
                }
            case 2:
                label = lookupMessage(strings[2]);
                if (flag == 0) {
                    break;
                }
            case 3:
                label = lookupMessage(strings[1]);
                if (flag == 0) {
                    break;
                }
            default:
                label = lookupMessage(strings[0]);
        }
        return label + " " + Integer.toString(number);
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        while (chars.length == 1) {
            // Only a one-character array is changed, by XOR with 34.
            chars[0] = (char) (chars[0] ^ 34);
            return chars;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            // The key is picked by position modulo 5 from 108, 60, 98, 29 and 34 in that order, so
            // position 5 uses 108 again.
            chars[i] = (char) (chars[i] ^ (i % 5 == 4 ? 34 :
                    i % 5 == 3 ? 29 :
                            i % 5 == 2 ? 98 :
                                    i % 5 == 1 ? 60 : 108));
        }
        return new String(chars).intern();
    }


    static {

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
                decodeString(decodeChars("")),
                decodeString(decodeChars("")),
                decodeString(decodeChars(""))
        };

        // values ends up with three entries.
        values.add("");

        values.add("");
        values.add("");

        systemProperty = System.getProperties().getProperty(decodeString(decodeChars("")), "");
    }
}
