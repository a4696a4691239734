/*
 * Shows a bar chart of a learner's progress in one course, read from the local SQLite database
 * using the course id passed as the string argument "courseId". onCreateView inflates the layout
 * and creates the database handler. It then lets initialize parse the id and add a chart card to
 * home_layout, and after that records an analytics row with that id, so initialize must run first.
 * Each card pairs one bar per row with a legend row in the same palette color, and tapping a bar
 * toasts its name. A home menu item pops the fragment off the back stack.
 */
package com.qualelix.teams.DashBoard;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.AnalyitcsActivity;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.Subject;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.analyitcs.EnrolledCourseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Fragment_Learning_Analytics extends Fragment implements OnChartValueSelectedListener
{
    LinearLayout homeLayout;
    /**
     * Created in initialize and used for the analytics insert; dbHandler is a second instance,
     * created in onCreateView and used for the course query.
     */
    SQLiteHandler controller;
    ArrayList<BarEntry> entries;
    ArrayList<String> labels;
    ArrayList<Subject> subjects_list;
    /**
     * Last toast shown by onValueSelected, kept so the next tap can cancel it first.
     */
    Toast toast;
    /**
     * Ten-color palette shared by the bars and the legend swatches.
     */
    private int[] colors = new int[]{Color.rgb(53, 194, 209), Color.rgb(142, 36, 170), Color.rgb(255, 102, 0), Color.rgb(229, 57, 53), Color.rgb(106, 150, 31), Color.rgb(179, 100, 53), Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(254, 247, 120), Color.rgb(106, 167, 134)};
    private SQLiteHandler dbHandler;
    /**
     * Parsed from the arguments in initialize; stays 0 when they are absent or not numeric.
     */
    int courseId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_learning_analytics, container, false);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        dbHandler = new SQLiteHandler(getActivity());
        // Static counter on the activity, reset to zero here and again in onDestroy.
        AnalyitcsActivity.Count=0;
        initialize(v);
        // Must follow initialize, which creates controller and sets courseId; calling it earlier
        // would use a null controller and a zero id.
        controller.insertIntoAnalytics(Model.USER_ID + "", "USER LEARNING", 32, 0, "",courseId);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_menu, menu);
        MenuItem analytics=menu.findItem(R.id.home_menu);
        // Only home_menu is made visible here; the other items of main_menu keep their defaults.
        analytics.setVisible(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.home_menu:
                // Returns to the previous fragment at once; the method still falls through to the
                // superclass result.
                getFragmentManager().popBackStackImmediate();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initialize(View v)
    {
        homeLayout = v.findViewById(R.id.home_layout);
        Description desc = new Description();
        desc.setText("");
        entries = new ArrayList<>();
        subjects_list = new ArrayList<>();
        controller = new SQLiteHandler(getActivity());
        labels = new ArrayList<>();
        if (getArguments() != null)
        {
            try
            {
                // A missing argument makes requireNonNull throw and a non-numeric one makes
                // parseInt throw; both land in the catch below, so no card is added.
                courseId = Integer.parseInt(Objects.requireNonNull(getArguments().getString("courseId")));
                ArrayList<EnrolledCourseAnalytics> enrolledCourseAnalytics = dbHandler.getEnrolledCoursesAnalyticsByCourseId(courseId);
                // An empty result adds no card, leaving home_layout without a chart.
                if (!enrolledCourseAnalytics.isEmpty())
                {
                    addCourseSummaryCard(enrolledCourseAnalytics);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one chart card: bar i is row i's progress and legend row i shows its name and color,
     * so a bar's x value is its list index.
     */
    private void addCourseSummaryCard(ArrayList<EnrolledCourseAnalytics> enrolledCourseAnalyticsArrayList)
    {
        View cardView = getActivity().getLayoutInflater().inflate(R.layout.include_course_summary, null);
        LinearLayout legendLayout = cardView.findViewById(R.id.home_course_summary_legend);

        List<BarEntry> barEntries = new ArrayList<>();
        BarChart barChart = cardView.findViewById(R.id.learning_chart);

        Description description = new Description();
        description.setText("");

        barChart.setDescription(description);
        for (int i = 0; i < enrolledCourseAnalyticsArrayList.size(); i++)
        {
            // Bars are capped at 100 to fit the fixed 0 to 100 axis, so a progress of 130 is drawn
            // as 100.
            if(enrolledCourseAnalyticsArrayList.get(i).getProgress()>100)
                barEntries.add(new BarEntry(i, 100));
            else
                barEntries.add(new BarEntry(i, enrolledCourseAnalyticsArrayList.get(i).getProgress()));
            // The chart cycles through colors by entry index, the same way getCourseLegendColor
            // wraps, so each swatch matches its bar.
            View legendLayoutItem = getActivity().getLayoutInflater().inflate(R.layout.inflace_course_summary_legend, null);
            ((CustomTextView) legendLayoutItem.findViewById(R.id.course_legend_color)).setBackgroundColor(getCourseLegendColor(i));
            ((CustomTextView) legendLayoutItem.findViewById(R.id.course_legend_name)).setText(enrolledCourseAnalyticsArrayList.get(i).getName());
            legendLayout.addView(legendLayoutItem);
        }

        final BarDataSet dataSet = new BarDataSet(barEntries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        // Truncates toward zero and appends a percent sign, so 67.8 shows as "67 %".
        dataSet.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value)
            {
                int intval = (int) value;
                try
                {
                    return intval + " %";
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return value + " %";
                }
            }
        });
        //set value text size
        dataSet.setValueTextSize(8f);
        List<IBarDataSet> iBarDataSets = new ArrayList<>();
        iBarDataSets.add(dataSet);

        BarData barData = new BarData(iBarDataSets);
        barData.setValueTextColor(Color.BLACK);

        barChart.setData(barData);
        // Only the left axis is shown, fixed at 0 to 100 to match the cap applied to the bars
        // above.
        barChart.getAxisRight().setEnabled(false);
        //left axis customisations
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisLeft().setEnabled(true);
        barChart.getAxisLeft().setAxisMaximum(100f);
        barChart.getAxisLeft().setDrawZeroLine(true);
        barChart.getAxisLeft().setSpaceTop(10);
        barChart.setDrawValueAboveBar(true);
        // Replaces the fragment-level listener for this chart; it maps the tapped bar's x back to
        // the list index and toasts that course name.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener(){

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    int i = (int) e.getX();
                    Toast.makeText(getActivity(),enrolledCourseAnalyticsArrayList.get(i).getName(),Toast.LENGTH_SHORT).show();
                }
                catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(false);
        // Bars grow up from the axis over 2000 ms when the card appears.
        barChart.animateY(2000);

        // Each call appends a new card rather than replacing an earlier one.
        homeLayout.addView(cardView);
    }

    /**
     * Builds the same kind of card as addCourseSummaryCard, but from subjects_list, using each
     * subject's percentage and full name. Values above 100 are not capped here, and an empty list
     * gives a card with no bars or legend rows.
     */
    private void loadGraph() {
        View cardView = getActivity().getLayoutInflater().inflate(R.layout.include_course_summary, null);
        LinearLayout legendLayout = cardView.findViewById(R.id.home_course_summary_legend);

        List<BarEntry> barEntries = new ArrayList<>();
        BarChart barChart = cardView.findViewById(R.id.learning_chart);

        Description description = new Description();
        description.setText("");

        barChart.setDescription(description);
        for (int i = 0; i < subjects_list.size(); i++)
        {
            barEntries.add(new BarEntry(i, subjects_list.get(i).getPercentage()));
            View legendLayoutItem = getActivity().getLayoutInflater().inflate(R.layout.inflace_course_summary_legend, null);
            ((CustomTextView) legendLayoutItem.findViewById(R.id.course_legend_color)).setBackgroundColor(getCourseLegendColor(i));
            ((CustomTextView) legendLayoutItem.findViewById(R.id.course_legend_name)).setText(subjects_list.get(i).getFullName());
            legendLayout.addView(legendLayoutItem);
        }

        final BarDataSet dataSet = new BarDataSet(barEntries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value)
            {
                int intval = (int) value;
                try
                {
                    return intval + " %";
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return value + " %";
                }
            }
        });
        //set value text size
        dataSet.setValueTextSize(8f);
        List<IBarDataSet> iBarDataSets = new ArrayList<>();
        iBarDataSets.add(dataSet);

        BarData barData = new BarData(iBarDataSets);
        barData.setValueTextColor(Color.BLACK);

        barChart.setData(barData);
        barChart.getAxisRight().setEnabled(false);
        //left axis customisations
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisLeft().setEnabled(true);
        barChart.getAxisLeft().setAxisMaximum(100f);
        barChart.getAxisLeft().setDrawZeroLine(true);
        barChart.getAxisLeft().setSpaceTop(10);
        barChart.setDrawValueAboveBar(true);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener(){

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    int i = (int) e.getX();
                    Toast.makeText(getActivity(),subjects_list.get(i).getFullName(),Toast.LENGTH_SHORT).show();
                }
                catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(false);
        barChart.animateY(2000);

        homeLayout.addView(cardView);
    }

    /**
     * Wraps the position around the palette by repeated subtraction, the same as position %
     * colors.length for non-negative positions: 23 with ten colors goes to 13, then 3, and returns
     * colors[3].
     */
    private int getCourseLegendColor(int position)
    {
        int k;
        if (position <= colors.length - 1)
            return colors[position];
        else
        {
            // wrap the position around the palette
            k = position;
            while (k > colors.length - 1)
            {
                k = k - colors.length;
            }
            return colors[k];
        }
    }

    /**
     * Callback for charts that register the fragment itself. It cancels the previous toast so
     * rapid taps don't queue, and any failure, such as an index past the end of subjects_list, is
     * only logged.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        try
        {
            int i = (int) e.getX();
            if (toast != null)
                toast.cancel();
            toast = Toast.makeText(getActivity(), subjects_list.get(i).getFullName(), Toast.LENGTH_LONG);
            toast.show();
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared counter when the fragment is destroyed, matching the reset in
        // onCreateView.
        AnalyitcsActivity.Count=0;
        super.onDestroy();
    }

    @Override
    public void onNothingSelected() {

    }
}
