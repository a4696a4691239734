// Stand-in for MPAndroidChart's IBarDataSet (not served). Own code: what BarChart reads from a data
// set to draw it (its bars, their colours and value labels).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getEntries();

    /** The colour of the bar at the given index; the colours repeat when there are fewer. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    float getValueTextSize();
}
