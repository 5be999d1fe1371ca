/*
 * Lists the comparisons Criterion.matches performs on an entry's field.
 */
package com.brabeza;

/** How a filter criterion compares an entry's field with its values. */
public enum Operator
{
    IS_ANY_VALUE,
    EQUALS,
    BETWEEN,
    OUTSIDE,
    WITHIN_LAST
}
