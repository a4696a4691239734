// Stand-in for MPAndroidChart's chart components (not served). Own code: the on/off switch shared
// by the axes and the legend that BarChart hands out.
package com.github.mikephil.charting.components;

public class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
