/*
 * Collects field values keyed by EntryTarget field numbers, in the order they were first set, for
 * the entry named by setTarget. applyTo checks them against the entry it is given, using the
 * entry's current fields where no value was set. Only when every check passes does it write each
 * value with setField and build the text that getSummary returns. The values stay in the builder
 * after applying, so a second applyTo writes them again.
 */
package com.brabeza.viewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.brabeza.Amount;
import com.brabeza.EntryTarget;

/** Gathers the transaction form's values for one entry and writes them to it when they hold together. */
public class EntryBuilder {
    // Names of the fields AMOUNT (10) to TX_STATUS (18), for the summary
    private static final String[] NAMES = {"amount", "start date", "end date", "effective date", "change date",
            "target amount", "balance amount", "percentage", "status"};

    /**
     * Null until setTarget is called; applyTo reports a mismatch whenever the entry it is given is
     * not this same object.
     */
    private EntryTarget target = null;
    /**
     * Insertion order sets the order of writing and of the summary; setting a field again replaces
     * its value but keeps its place.
     */
    private final Map<Integer, Object> values = new LinkedHashMap<>();
    private String summary = "";

    public void setTarget(EntryTarget target) {
        this.target = target;
    }

    public void setStatus(String status) {
        // A null or empty status is ignored, and any earlier status stays in place.
        if (null != status && status.length() > 0) {
            values.put(EntryTarget.TX_STATUS, status);
        }
    }

    public void setStartDate(Date date) {
        // A null date is stored and later written as well; it also skips the date order check.
        values.put(EntryTarget.START_DATE, date);
    }

    public void setEndDate(Date date) {
        values.put(EntryTarget.END_DATE, date);
    }

    public void setEffectiveDate(Date date) {
        values.put(EntryTarget.EFFECTIVE_DATE, date);
    }

    public void setChangeDate(Date date) {
        values.put(EntryTarget.CHANGE_DATE, date);
    }

    public void setAmount(Amount amount) {
        values.put(EntryTarget.AMOUNT, amount);
    }

    public void setTargetAmount(Amount amount) {
        values.put(EntryTarget.TARGET_AMOUNT, amount);
    }

    public void setBalanceAmount(Amount amount) {
        values.put(EntryTarget.BALANCE_AMOUNT, amount);
    }

    public void setPercentage(int percentage) {
        values.put(EntryTarget.PERCENTAGE, percentage);
    }

    /** Writes the values to the entry and returns no error, or writes nothing and returns what is wrong. */
    public ArrayList<String> applyTo(EntryTarget entry) {
        ArrayList<String> errors = new ArrayList<>();
        if (null == entry) {
            errors.add("No entry is selected.");
            return errors;
        }
        // Identity, not equals: a different object with the same id still fails this check.
        if (entry != target) {
            errors.add("The values were entered for another entry.");
        }
        // The pending value is used if one was set, else the entry's stored one, so a new end date
        // is checked against the existing start: a stored start of 10 May with a new end of 1 May
        // gives the error.
        Date start = (Date) valueFor(entry, EntryTarget.START_DATE);
        Date end = (Date) valueFor(entry, EntryTarget.END_DATE);
        if (null != start && null != end && end.before(start)) {
            errors.add("The end date is before the start date.");
        }
        // Read only from the pending values, so a percentage already on the entry is not checked
        // again.
        Integer percentage = (Integer) values.get(EntryTarget.PERCENTAGE);
        if (null != percentage && (percentage < 0 || percentage > 100)) {
            errors.add("The percentage must be between 0 and 100.");
        }
        // Every pending Amount is checked, whatever field it belongs to, and each negative one
        // adds its own message.
        for (Object value : values.values()) {
            if (value instanceof Amount && ((Amount) value).getValue() < 0) {
                errors.add("The amount " + value + " is negative.");
            }
        }
        // All checks run before this point, so nothing is written when any of them fails.
        if (!errors.isEmpty()) {
            return errors;
        }
        SimpleDateFormat format = DateFormats.getDateFormat();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Integer, Object> field : values.entrySet()) {
            Object value = field.getValue();
            entry.setField(field.getKey(), value);
            // The name index is the field number minus AMOUNT, so START_DATE, one past AMOUNT, is
            // named "start date"; a key outside AMOUNT to TX_STATUS would index outside NAMES. If
            // setField throws, the fields before it stay written and the summary keeps its old
            // text.
            text.append(text.length() > 0 ? ", " : "").append(NAMES[field.getKey() - EntryTarget.AMOUNT]).append(' ')
                    .append(value instanceof Date ? format.format((Date) value) : value);
        }
        // Replaced only on success; a failed applyTo leaves the previous summary.
        summary = text.toString();
        return errors;
    }

    /** What the last applyTo wrote, e.g. "amount 12.5 EUR, start date 01.03.2024" (dates in the settings' format). */
    public String getSummary() {
        return summary;
    }

    private Object valueFor(EntryTarget entry, int field) {
        // containsKey rather than a null test, so a value set to null wins over the entry's stored
        // one.
        return values.containsKey(field) ? values.get(field) : entry.getField(field);
    }
}
