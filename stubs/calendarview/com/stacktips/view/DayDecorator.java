// Stand-in for the stacktips CustomCalendarView library's DayDecorator. Own code written from its
// callers (Events/ChooseDateTimeActivity, Events/SelectDateDecor): marks a day cell of the month
// shown, e.g. by its colours.
package com.stacktips.view;

public interface DayDecorator {

    void decorate(DayView dayView);
}
