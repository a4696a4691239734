// Stand-in for MPAndroidChart's BarChart (not served); a chart renderer, so a plain one. Own code
// written from its callers (DashBoard/Fragment_Learning_Analytics, Activities/HomeActivity, layout
// include_course_summary): it keeps the data it is given (getData()) and its settings, draws
// simple bars scaled to the left axis' range with their value labels, and on a tap reports the
// bar under the finger to the OnChartValueSelectedListener. No animation: animateY draws at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Draws each entry as a bar in an equal slot per x step, scaled to the left axis range that YAxis
 * gives, with value labels, a zero line and the description, and reports the bar under a tap.
 * Unlike MPAndroidChart, whose BarChart also draws x axis labels and a legend, shows a highlight
 * on the picked bar and pans and zooms by touch, this stub never draws the x axis labels or the
 * legend, marks no picked bar and handles only taps.
 */
public class BarChart extends View {

    private BarData data;
    private Description description = new Description();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private boolean drawValueAboveBar = true;
    private OnChartValueSelectedListener selectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Shows the data; the stand-in draws it at once instead of growing the bars. */
    public void animateY(int durationMillis) {
        // The duration is ignored: MPAndroidChart grows the bars over that many milliseconds,
        // while this stub draws them at once.
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** {lowest x, highest x, lowest y, highest y} over all bars, or null when there are none. */
    private float[] bounds() {
        if (data == null || data.getDataSets() == null) {
            return null;
        }
        float[] b = null;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                if (b == null) {
                    b = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                } else {
                    b[0] = Math.min(b[0], e.getX());
                    b[1] = Math.max(b[1], e.getX());
                    b[2] = Math.min(b[2], e.getY());
                    b[3] = Math.max(b[3], e.getY());
                }
            }
        }
        return b;
    }

    private float slotWidth(float[] b) {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (b[1] - b[0] + 1);
    }

    private float left(float[] b, float x) {
        return getPaddingLeft() + (x - b[0]) * slotWidth(b);
    }

    private float top() {
        return getPaddingTop() + dp(16);
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - dp(4);
    }

    private float yOf(float[] b, float value) {
        float min = axisLeft.minimumFor(b[2]);
        float max = axisLeft.maximumFor(b[2], b[3]);
        float fraction = max == min ? 0f : (value - min) / (max - min);
        return bottom() - fraction * (bottom() - top());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] b = bounds();
        paint.setStyle(Paint.Style.FILL);
        if (b != null) {
            float slot = slotWidth(b);
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntries().size(); i++) {
                    BarEntry e = set.getEntries().get(i);
                    float l = left(b, e.getX()) + slot * 0.15f;
                    float r = l + slot * 0.7f;
                    float y = yOf(b, e.getY());
                    float base = yOf(b, Math.max(axisLeft.minimumFor(b[2]), 0f));
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(l, Math.min(y, base), r, Math.max(y, base), paint);
                    if (set.isDrawValuesEnabled()) {
                        String label = set.getValueFormatter() != null
                                ? set.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                        paint.setColor(data.getValueTextColor());
                        paint.setTextSize(dp(set.getValueTextSize()));
                        paint.setTextAlign(Paint.Align.CENTER);
                        float textY = drawValueAboveBar ? y - dp(3) : y + paint.getTextSize() + dp(2);
                        canvas.drawText(label, (l + r) / 2, textY, paint);
                    }
                }
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled()) {
                paint.setColor(Color.DKGRAY);
                float zero = yOf(b, 0f);
                canvas.drawLine(getPaddingLeft(), zero, getWidth() - getPaddingRight(), zero, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(getPaddingLeft(), top(), getPaddingLeft(), bottom(), paint);
        }
        if (axisRight.isEnabled()) {
            float x = getWidth() - getPaddingRight();
            canvas.drawLine(x, top(), x, bottom(), paint);
        }
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            paint.setTextSize(dp(10));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight(), bottom(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (selectedListener != null) {
            float[] b = bounds();
            if (b != null) {
                float slot = slotWidth(b);
                for (int s = 0; s < data.getDataSets().size(); s++) {
                    for (BarEntry e : data.getDataSets().get(s).getEntries()) {
                        float l = left(b, e.getX());
                        if (event.getX() >= l && event.getX() < l + slot) {
                            selectedListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), s));
                            return true;
                        }
                    }
                }
            }
            selectedListener.onNothingSelected();
        }
        performClick();
        return true;
    }
}
