/*
 * Names the filter toolbar's boxes; the level and resource listeners pass LEVEL and RESOURCE to
 * applyCriterion.
 */
package com.brabeza.viewer;

/** The filter toolbar's boxes, in the order of its filter values. */
public enum FilterField
{
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
