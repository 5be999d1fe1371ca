/*
 * A named parameter that holds one of three forms: a single string value, a list of strings or a
 * list of integer indices. Each constructor and setter sets one form and clears the others. Only
 * the string list is copied. toString writes the name and a separator, then either every list item
 * followed by a second separator or the plain value, then a newline.
 */
package com.brabeza.viewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ParamSetting {

    private String name;
    private String value;
    private ArrayList<String> list;
    private LinkedList<Integer> indices;

    public ParamSetting(String name, String value) {
        this.name = name;
        this.value = value;
        this.list = null;
        this.indices = null;
    }

    public ParamSetting(String name, ArrayList<String> list) {
        this.name = name;
        // Copied, so later changes to the caller's list do not show up here.
        this.list = new ArrayList<String>(list);
        this.value = "";
        this.indices = null;
    }

    public ParamSetting(String name, LinkedList<Integer> indices) {
        this.name = name;
        this.list = null;
        this.value = "";
        // Kept by reference, so the caller's list and this setting share changes.
        this.indices = indices;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        this.list = null;
        this.indices = null;
    }

    public ArrayList<String> getList() {
        // Returns the internal copy itself, so changes made through it change this setting.
        return list;
    }

    /**
     * There is no setter for indices; setting a list or a value drops any indices.
     */
    public void setList(ArrayList<String> list) {
        this.list = new ArrayList<String>(list);
        this.value = "";
        this.indices = null;
    }

    public LinkedList<Integer> getIndices() {
        return indices;
    }

    public boolean isScalar() {
        // Also true for a setting built from indices, since that form leaves list null.
        return this.list == null;
    }

    public boolean hasIndices() {
        return this.indices != null;
    }

    @Override
    public String toString() {
        boolean debug = BoolFlags.debug;
        final StringBuffer sb = new StringBuffer();
        sb.append(name).append(strings[0]);
        if (list != null) {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                sb.append(iterator.next()).append(strings[1]);
                // with the flag set only the first item is written, without the trailing newline
                if (debug) {
                    return sb.toString();
                }
            }
        } else {
            sb.append(value);
        }
        sb.append("\n");
        return sb.toString();
    }

    private static final String[] strings;

    static {
        // Decodes the two separators used by toString by XOR with keys cycling by position modulo
        // 5 over 6, 122, 101, 61 and 1.
        String[] decoded = new String[2];

        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 4 ? 1 :
                    i % 5 == 3 ? 61 :
                            i % 5 == 2 ? 101 :
                                    i % 5 == 1 ? 122 : 6));
        }
        decoded[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 4 ? 1 :
                    i % 5 == 3 ? 61 :
                            i % 5 == 2 ? 101 :
                                    i % 5 == 1 ? 122 : 6));
        }
        decoded[1] = new String(chars).intern();

        strings = decoded;
    }
}
