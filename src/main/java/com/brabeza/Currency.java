/*
 * Maps a combo-box index to one of five fixed, shared Currency instances. Instances are created
 * only here, so two amounts in one currency hold the same object.
 */
package com.brabeza;

/** A currency of an amount: one of the fixed list that the transaction form's currency box offers. */
public class Currency {
    private static final Currency[] ALL = {new Currency("EUR"), new Currency("USD"),
            new Currency("GBP"), new Currency("CHF"), new Currency("JPY")};

    private final String code;

    private Currency(String code) {
        this.code = code;
    }

    /** The currency at this index of the form's currency box; the first one when the index is out of range. */
    public static Currency getInstance(int index) {
        // Example: index 1 gives USD, while -1 or 5 fall back to EUR.
        return index >= 0 && index < ALL.length ? ALL[index] : ALL[0];
    }

    public String toString() {
        return code;
    }
}
