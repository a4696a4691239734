// Stand-in for the stacktips CustomCalendarView library's CalendarListener. Own code written from
// its caller (Events/ChooseDateTimeActivity): told of the day the user picks and of each change of
// the month shown.
package com.stacktips.view;

import java.util.Date;

public interface CalendarListener {

    void onDateSelected(Date date);

    /** The date is the first day of the month now shown. */
    void onMonthChanged(Date date);
}
