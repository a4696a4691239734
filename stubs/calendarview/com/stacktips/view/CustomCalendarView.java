// Stand-in for the stacktips CustomCalendarView library's calendar view. Own code written from its
// caller (Events/ChooseDateTimeActivity, layout activity_choose_date_time): shows one month, built
// in code, as a header (previous / month name / next) and a grid of weekday names and days. A tap
// on a day marks it and reports it to the CalendarListener; the previous/next controls change the
// month and report its first day. Each day cell passes through the decorators after it is built.
package com.stacktips.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rebuilds the whole grid at construction, in setFirstDayOfWeek, setShowOverflowDate and
 * refreshCalendar, on a month step and on a tap: a row of weekday names, then always six weeks
 * starting on firstDayOfWeek, with days of the neighbouring months filling the rest. Only days of
 * the shown month get the decorators and a click listener. The selected day's colours are set
 * after the decorators, so they win. setDecorators and setCalendarListener don't rebuild, so new
 * decorators show from the next rebuild.
 */
public class CustomCalendarView extends LinearLayout {

    private static final int OTHER_MONTH_TEXT = Color.LTGRAY;
    private static final int DAY_TEXT = Color.BLACK;
    private static final int TODAY_TEXT = Color.rgb(25, 118, 210);
    private static final int SELECTED_BACKGROUND = Color.rgb(25, 118, 210);

    private final Calendar month = Calendar.getInstance(Locale.getDefault());
    private int firstDayOfWeek = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();
    private boolean showOverflowDate = true;
    private List<DayDecorator> decorators = new ArrayList<>();
    private CalendarListener listener;
    private Date selected;

    private final TextView title;
    private final LinearLayout grid;

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> changeMonth(-1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> changeMonth(1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(DAY_TEXT);
        header.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        build();
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        build();
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
        build();
    }

    public void setDecorators(List<DayDecorator> decorators) {
        this.decorators = decorators;
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the given calendar again, passing each day through the decorators. */
    public void refreshCalendar(Calendar calendar) {
        month.setTime(calendar.getTime());
        build();
    }

    private void changeMonth(int by) {
        month.add(Calendar.MONTH, by);
        build();
        if (listener != null) {
            listener.onMonthChanged(firstOfMonth().getTime());
        }
    }

    private Calendar firstOfMonth() {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        return first;
    }

    private void build() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();

        Calendar cell = firstOfMonth();
        LinearLayout names = row();
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar weekday = (Calendar) cell.clone();
        while (weekday.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            weekday.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setTextColor(DAY_TEXT);
            name.setText(dayName.format(weekday.getTime()));
            names.addView(name, cellParams());
            weekday.add(Calendar.DAY_OF_MONTH, 1);
        }
        grid.addView(names);

        int shownMonth = cell.get(Calendar.MONTH);
        while (cell.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            cell.add(Calendar.DAY_OF_MONTH, -1);
        }
        Calendar today = Calendar.getInstance(Locale.getDefault());
        for (int week = 0; week < 6; week++) {
            LinearLayout days = row();
            for (int d = 0; d < 7; d++) {
                days.addView(dayView(cell, cell.get(Calendar.MONTH) == shownMonth, today), cellParams());
                cell.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(days);
        }
    }

    private DayView dayView(Calendar day, boolean inMonth, Calendar today) {
        final DayView view = new DayView(getContext());
        view.setDate(day.getTime());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        if (!inMonth) {
            view.setTextColor(OTHER_MONTH_TEXT);
            if (!showOverflowDate) {
                view.setVisibility(INVISIBLE);
            }
            return view;
        }
        boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        view.setTextColor(isToday ? TODAY_TEXT : DAY_TEXT);
        if (decorators != null) {
            for (DayDecorator decorator : decorators) {
                decorator.decorate(view);
            }
        }
        if (view.getDate().equals(selected)) {
            view.setBackgroundColor(SELECTED_BACKGROUND);
            view.setTextColor(Color.WHITE);
        }
        view.setOnClickListener(v -> {
            selected = view.getDate();
            build();
            if (listener != null) {
                listener.onDateSelected(selected);
            }
        });
        return view;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private static LayoutParams cellParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }
}
