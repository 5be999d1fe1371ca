/*
 * Holds a number and a Currency, and toString joins them with a space: a value of 12.5 with EUR
 * gives 12.5 EUR. The constructor does not keep the project argument.
 */
package com.brabeza;

/** A sum of money in one currency, as the transaction form writes it to an entry. */
public class Amount {
    private final double value;
    private final Currency currency;

    /** The document is the one the amount is entered for; the amount keeps only its value and currency. */
    public Amount(double value, Currency currency, ProjectModel project) {
        this.value = value;
        this.currency = currency;
    }

    public double getValue() {
        return value;
    }

    public String toString() {
        return value + " " + currency;
    }
}
