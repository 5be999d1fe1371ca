/*
 * Keeps a current value next to the one given at construction; setValue and setText replace the
 * current value, and resetValue copies the construction value back.
 */
package com.brabeza.viewer;

/**
 * One typed setting of the session, with the default it goes back to on reset.
 */
public class Setting<T> {
    private final T defaultValue;
    private T value;

    Setting(T defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void resetValue() {
        value = defaultValue;
    }

    public boolean isEmpty() {
        return null == value || value.toString().length() == 0;
    }

    public String getText() {
        return String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    public void setText(String text) {
        value = (T) text;
    }

    public String getPlainValue() {
        // Unlike getText, which gives the text null for a null value, this gives the empty string.
        return null == value ? "" : value.toString();
    }
}
