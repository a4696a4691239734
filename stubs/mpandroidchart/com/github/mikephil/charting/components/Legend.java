// Stand-in for MPAndroidChart's Legend (not served). Own code written from its callers
// (DashBoard/Fragment_Learning_Analytics, Activities/HomeActivity), which only switch it off; the
// stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
