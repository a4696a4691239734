// Stand-in for MPAndroidChart's Description (not served). Own code written from its callers
// (DashBoard/Fragment_Learning_Analytics, Activities/HomeActivity): the text a chart shows in a
// corner; BarChart draws it when it is not empty.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
