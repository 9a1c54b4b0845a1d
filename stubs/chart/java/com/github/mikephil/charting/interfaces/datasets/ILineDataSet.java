package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's ILineDataSet: the members the boost chart calls.
 */
public interface ILineDataSet {
    boolean addEntry(Entry entry);

    int getEntryCount();
}
