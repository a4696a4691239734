// Stand-in for MPAndroidChart's Highlight (not served). Own code: which value of which data set a
// tap on BarChart picked; handed to OnChartValueSelectedListener with the entry.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
