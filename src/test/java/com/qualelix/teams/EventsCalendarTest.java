/*
 * Walks the events calendar opened from the home events card, with a fixed 360 by 740 dp screen
 * configuration. The kick-off event is expected tomorrow, so two branches on whether tomorrow
 * falls in the current month decide whether the calendar must first move forward with its >
 * control. The test checks day marks, the one-day event list, the calendar intent and the note for
 * the following month. It ends on the full event list screen. The day, click and find helpers
 * locate calendar cells and controls by walking the view tree depth first.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Events.ChooseDateTimeActivity;
import com.qualelix.teams.Events.EventSelectionActivity;
import com.stacktips.view.DayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** Home's events card opens the events calendar, which marks the days with events, lists a picked day's events and follows month changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class EventsCalendarTest {

    @Test
    public void calendarMarksListsAndOffersEvents() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        EnrolledCoursesTest.grantPermissions();
        home.findViewById(R.id.bt_view).performClick();
        Activity events = Phone.follow(home);
        assertEquals(ChooseDateTimeActivity.class, events.getClass());
        TextView note = events.findViewById(R.id.tv_taken_note);
        RecyclerView list = events.findViewById(R.id.recycle_busy_time);
        LocalDate today = LocalDate.now(), kickOff = today.plusDays(1);
        assertTrue(Phone.waitFor(() -> Phone.screen(events).contains("Pipeline check-in")));
        if (kickOff.getMonthValue() == today.getMonthValue()) {
            // the expired check-in's holder recycled for the kick-off offers the calendar again
            RecyclerView.ViewHolder expired = list.getChildViewHolder(list.getChildAt(0));
            list.getAdapter().onBindViewHolder(expired, 1);
            assertEquals("Add to calendar", ((TextView) expired.itemView.findViewById(R.id.tv_Interested)).getText().toString());
        }
        // Near a month end tomorrow lies in the next month, so the calendar moves forward and the
        // note must switch to a month range before the kick-off is looked for.
        if (kickOff.getMonthValue() != today.getMonthValue()) {
            click(events, ">");
            assertTrue(Phone.waitFor(() -> note.getText().toString().startsWith("Event From")));
        }
        assertTrue(Phone.waitFor(() -> Phone.screen(events).contains("Quarterly kick-off")));
        // A day with events gets a ColorDrawable in colorAccent; the day three after the kick-off
        // must not have one.
        int marked = ContextCompat.getColor(events, R.color.colorAccent);
        assertEquals(marked, ((ColorDrawable) day(events, kickOff).getBackground()).getColor());
        assertFalse(day(events, kickOff.plusDays(3)).getBackground() instanceof ColorDrawable);

        // Picking the day lists just its one event and switches the note to Event date.
        day(events, kickOff).performClick();
        assertTrue(Phone.waitFor(() -> note.getText().toString().startsWith("Event date : ")));
        assertEquals(1, list.getAdapter().getItemCount());
        // The button then starts an ACTION_EDIT intent whose eventLocation extra holds the event
        // title.
        list.getChildAt(0).findViewById(R.id.tv_Interested).performClick();
        Intent calendar = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Quarterly kick-off", calendar.getStringExtra("eventLocation"));
        // After the note settles, the kick-off must still be marked.
        day(events, kickOff.withDayOfMonth(1)).performClick(); // the 1st keeps the month's marks
        Phone.settle();
        assertEquals(marked, ((ColorDrawable) day(events, kickOff).getBackground()).getColor());

        LocalDate next = kickOff.plusMonths(1).withDayOfMonth(1);
        // Whether the following month has events is judged from today plus seven days, which fixes
        // which note is expected.
        boolean eventsNextMonth = today.plusDays(7).getMonthValue() == next.getMonthValue();
        click(events, ">");
        // In the range text the month is zero-padded but the first day is written as 1, while the
        // end date is LocalDate.toString with both parts padded.
        assertTrue(Phone.waitFor(() -> note.getText().toString().equals(eventsNextMonth
                ? "Event From " + next.getYear() + "-" + String.format("%02d", next.getMonthValue()) + "-1 To " + next.withDayOfMonth(next.lengthOfMonth())
                : "No Event Found")));

        events.findViewById(R.id.ImgList).performClick();
        Activity all = Phone.follow(events);
        assertEquals(EventSelectionActivity.class, all.getClass());
        assertTrue(Phone.waitFor(() -> Phone.screen(all).contains("Quarterly kick-off")));
    }

    static View day(Activity screen, LocalDate date) {
        // Midnight in the default zone, so the Date equals the one a DayView holds for that day;
        // hidden cells are skipped.
        Date wanted = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
        return find(screen.findViewById(R.id.session_calendar_view), v -> v instanceof DayView && wanted.equals(((DayView) v).getDate()) && v.getVisibility() == View.VISIBLE);
    }

    static void click(Activity screen, String label) {
        // contentEquals compares against the CharSequence itself, so styled text still matches the
        // plain label.
        find(screen.findViewById(R.id.session_calendar_view), v -> v instanceof TextView && label.contentEquals(((TextView) v).getText())).performClick();
    }

    /**
     * Pre-order search: the view itself, then each child in order; returns the first match or
     * null. Callers use the result directly, so no match ends in a NullPointerException.
     */
    static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }
}
