// Stand-in for MPAndroidChart's YAxis (not served). Own code written from its callers
// (DashBoard/Fragment_Learning_Analytics, Activities/HomeActivity): the value range BarChart scales
// its bars to, and whether a zero line is drawn.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    private Float minimum;
    private Float maximum;
    private float spaceTopPercent = 10f;
    private boolean drawZeroLine;

    public void setAxisMinimum(float minimum) {
        this.minimum = minimum;
    }

    public void setAxisMaximum(float maximum) {
        this.maximum = maximum;
    }

    /** Room above the highest value when no maximum is set, in percent of the range. */
    public void setSpaceTop(float percent) {
        this.spaceTopPercent = percent;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    /** The bottom of the range: the set minimum, else 0 or the lowest value if it is negative. */
    public float minimumFor(float lowestValue) {
        return minimum != null ? minimum : Math.min(0f, lowestValue);
    }

    /** The top of the range: the set maximum, else the highest value plus the space on top. */
    public float maximumFor(float lowestValue, float highestValue) {
        if (maximum != null) {
            return maximum;
        }
        float bottom = minimumFor(lowestValue);
        return highestValue + (highestValue - bottom) * spaceTopPercent / 100f;
    }
}
