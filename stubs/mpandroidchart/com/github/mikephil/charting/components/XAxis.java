// Stand-in for MPAndroidChart's XAxis (not served). Own code written from its callers
// (DashBoard/Fragment_Learning_Analytics, Activities/HomeActivity), which only switch it off; the
// stand-in chart draws no x axis labels.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
