/*
 * Drives the instructor-led session screens through a signed-in learner. The first test books an
 * open session, checks the toast, the calendar intent and the seat count, and then cancels the
 * booking through the confirm dialog. The second test runs under a Korean locale, opens the
 * past-sessions screen and checks that only finished sessions are listed there. The helpers row
 * and text find a card by its session-name text among the list's attached children and read one
 * TextView from it.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.ILTActivity;
import com.qualelix.teams.Activities.ILTHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Classroom sessions with seats, register and cancel; the past sessions. */
@RunWith(RobolectricTestRunner.class)
public class ILTSessionsTest {

    @Test
    public void registerTakesSeatAndCancelFreesIt() {
        EnrolledCoursesTest.grantPermissions();
        Activity home = Phone.signIn("asha.rao", "asha@123");
        home.findViewById(R.id.home_ilt_shortcut).performClick();
        Activity ilt = Phone.follow(home);
        assertEquals(ILTActivity.class, ilt.getClass());
        // row only searches children that are already attached, so it returns null until the
        // list's data has arrived and been bound; waiting on it makes sure the list is populated.
        assertTrue(Phone.waitFor(() -> row(ilt, "Role-play workshop") != null));
        View full = row(ilt, "Closing techniques");
        // This string is looked for anywhere on the screen, so it may come from any card, not only
        // from the full one.
        assertTrue(Phone.screen(ilt).contains("Seats available: 3"));
        // The full session's attend control is hidden and its status reads Booking Not Open.
        assertEquals(View.GONE, full.findViewById(R.id.tv_attend).getVisibility());
        assertEquals("Booking Not Open", text(full, R.id.tv_BookingStatus));

        // the open session's holder is recycled for the full one, then for the open one again
        RecyclerView list = ilt.findViewById(R.id.certificates_recycle_view);
        RecyclerView.ViewHolder open = list.getChildViewHolder(row(ilt, "Role-play workshop"));
        // The holder's own position is saved first so that it can be bound back to its row after
        // the rebind below.
        int openAt = open.getAdapterPosition();
        // Binding the open row's holder to the full row's position must remove its click listener,
        // so a recycled card cannot register for a full session.
        list.getAdapter().onBindViewHolder(open, list.getChildAdapterPosition(full));
        assertFalse(open.itemView.findViewById(R.id.tv_attend).hasOnClickListeners());
        // Binding back to the original row must show attend again, so every bind has to set
        // visibility both ways.
        list.getAdapter().onBindViewHolder(open, openAt);
        assertEquals(View.VISIBLE, open.itemView.findViewById(R.id.tv_attend).getVisibility());

        // The click should lead to the confirmation toast and also start a calendar intent.
        row(ilt, "Role-play workshop").findViewById(R.id.tv_attend).performClick();
        assertTrue(Phone.waitFor(() -> "Registered for Role-play workshop".equals(ShadowToast.getTextOfLatestToast())));
        // getNextStartedActivity removes and returns the oldest started intent, which here is the
        // calendar entry.
        Intent calendar = shadowOf(ilt).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("ILT-Sales Fundamentals", calendar.getStringExtra("title"));

        // A new activity instance reloads the sessions, so the booked state is read back and not
        // kept in the first screen's memory.
        Activity again = Phone.start(new Intent(ilt, ILTActivity.class));
        assertTrue(Phone.waitFor(() -> row(again, "Role-play workshop") != null));
        View booked = row(again, "Role-play workshop");
        assertEquals("Booked", text(booked, R.id.tv_BookingStatus));
        assertTrue(text(booked, R.id.tv_available).endsWith(" 2"));
        // Cancel asks for confirmation first, and only the dialog's positive button carries out
        // the cancellation.
        booked.findViewById(R.id.tv_Cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.waitFor(() -> "Registration cancelled".equals(ShadowToast.getTextOfLatestToast())));
        // The row is looked up again because the list may have rebound its cards after the
        // cancellation.
        assertEquals(View.GONE, row(again, "Role-play workshop").findViewById(R.id.tv_Cancel).getVisibility());
    }

    @Test
    @Config(qualifiers = "ko") // a device language whose AM/PM markers are not English
    public void historyShowsOnlyFinishedSessions() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        Activity ilt = Phone.start(new Intent(home, ILTActivity.class));
        assertTrue(Phone.waitFor(() -> row(ilt, "Role-play workshop") != null));
        // Permissions are granted only after the rows are bound, so the next assertion shows that
        // attend gets its listener without them.
        EnrolledCoursesTest.grantPermissions(); // granted once the rows are shown
        assertTrue(row(ilt, "Role-play workshop").findViewById(R.id.tv_attend).hasOnClickListeners());
        ilt.findViewById(R.id.fab_PreviousSession).performClick();
        Activity history = Phone.follow(ilt);
        assertEquals(ILTHistoryActivity.class, history.getClass());
        assertTrue(Phone.waitFor(() -> row(history, "Objection handling clinic") != null));
        String screen = Phone.screen(history);
        // Passing the screen dump as the assertion message prints the whole screen when the check
        // fails.
        assertTrue(screen, screen.contains("Not Attended") && screen.contains("Session over") && !screen.contains("Role-play workshop"));
    }

    /** The card whose session name is the given one, or null. */
    static View row(Activity screen, String name) {
        // Only attached children are searched, so a row that is scrolled out of view is not found.
        ViewGroup list = screen.findViewById(R.id.certificates_recycle_view);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(text(list.getChildAt(i), R.id.tv_module_name))) return list.getChildAt(i);
        return null;
    }

    /**
     * Reads the text of the view with the given id in a card; it throws if that view is missing or
     * is not a TextView.
     */
    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
