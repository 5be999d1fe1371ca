package com.brabeza.viewer;

/** A filter chosen in the toolbar (the toolbar only holds and clears it). */
public interface FilterState
{
}
