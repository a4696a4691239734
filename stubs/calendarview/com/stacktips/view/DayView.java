// Stand-in for the stacktips CustomCalendarView library's DayView. Own code: the cell of one day in
// CustomCalendarView's grid, a TextView showing the day's number that knows its date, handed to
// each DayDecorator.
package com.stacktips.view;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

public class DayView extends TextView {

    private Date date;

    public DayView(Context context) {
        super(context);
    }

    void setDate(Date date) {
        this.date = date;
    }

    /** The day this cell shows (midnight, local time). */
    public Date getDate() {
        return date;
    }
}
