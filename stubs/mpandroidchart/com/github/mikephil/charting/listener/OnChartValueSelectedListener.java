// Stand-in for MPAndroidChart's OnChartValueSelectedListener (not served). Own code written from
// its callers (DashBoard/Fragment_Learning_Analytics, Activities/HomeActivity): told which bar a tap
// picked, or that a tap picked none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
