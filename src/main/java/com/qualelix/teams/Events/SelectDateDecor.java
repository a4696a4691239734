package com.qualelix.teams.Events;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.lurningo.android.R;
import com.stacktips.view.DayDecorator;
import com.stacktips.view.DayView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Marks the calendar days on which an event of the list starts. Event dates have the form
 * "EEEE, dd MMM yyyy, hh:mm:ss aaa" (as TimeAdapter reads them); one that does not parse marks
 * no day.
 */
public class SelectDateDecor implements DayDecorator {

    private final Set<String> eventDays = new HashSet<>();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final int color;

    public SelectDateDecor(ArrayList<EventsSlot> dates, Context context) {
        SimpleDateFormat source = new SimpleDateFormat("EEEE, dd MMM yyyy, hh:mm:ss aaa");
        for (EventsSlot slot : dates) {
            try {
                eventDays.add(dayFormat.format(Objects.requireNonNull(source.parse(slot.getStartDate()))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        color = ContextCompat.getColor(context, R.color.colorAccent);
    }

    @Override
    public void decorate(DayView dayView) {
        if (dayView.getDate() != null && eventDays.contains(dayFormat.format(dayView.getDate()))) {
            dayView.setBackgroundColor(color);
            dayView.setTextColor(Color.WHITE);
        }
    }
}
