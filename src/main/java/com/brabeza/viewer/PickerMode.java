/*
 * Lists the kinds of value a picker can ask for; only DATE exists.
 */
package com.brabeza.viewer;

/** What a picker dialog asks for. */
public enum PickerMode
{
    DATE
}
