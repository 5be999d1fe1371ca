/*
 * Reuses the status box logic unchanged, aimed at the type filter field and the entry's type
 * field.
 */
package com.brabeza.viewer;

import com.brabeza.EntryTarget;

/** Filters the entries by the type chosen in the toolbar's type box. */
public class TypeBoxListener extends StatusBoxListener
{
    public TypeBoxListener(FilterToolBar toolBar, String anyLabel)
    {
        super(toolBar, anyLabel, FilterField.TYPE, EntryTarget.TYPE);
    }
}
