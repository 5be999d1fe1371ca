/*
 * Each constant stores a java.util.Calendar field number; DAY stores DAY_OF_MONTH.
 */
package com.brabeza.viewer;

import java.util.Calendar;

/**
 * The length of a date span, as a calendar field.
 */
public enum TimeUnit {
    DAY(Calendar.DAY_OF_MONTH);

    final int calendarField;

    TimeUnit(int calendarField) {
        this.calendarField = calendarField;
    }
}
