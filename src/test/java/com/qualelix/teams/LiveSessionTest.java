/*
 * Checks the live-session list that opens from the home tile and shows which rows start the
 * meeting screen. After sign-in and widening the filter, an in-progress row opens the meeting
 * activity with its meeting id and password as extras, and an upcoming row starts nothing. A
 * holder rebound from the live row to the upcoming one must lose the click that opens the meeting.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.LiveSessionActivity;
import com.qualelix.teams.ZoomVideoLive.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live tile lists the learner's Zoom sessions; a session in progress opens the meeting screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest {

    @Test
    public void liveSessionOpensMeeting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = Phone.signIn("asha.rao", "asha@123");
        home.findViewById(R.id.home_live_connect_shortcut).performClick();
        Activity live = Phone.follow(home);
        assertEquals(LiveSessionActivity.class, live.getClass());

        live.findViewById(R.id.Filter).performClick();
        // The All entry of the filter dialog is picked so that in-progress and upcoming sessions
        // both appear; the past one must stay out.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_All).performClick();
        RecyclerView list = live.findViewById(R.id.recycle_live_schedule_zoom);
        assertTrue(Phone.waitFor(() -> Phone.screen(live).contains("Quarterly kick-off")));
        String screen = Phone.screen(live);
        assertTrue(screen, screen.contains("Weekly pipeline review") && screen.contains("Status : In progress")
                && screen.contains("Duration : 45") && !screen.contains("Last week's review"));

        // By the time the list has loaded, a toast about an upcoming session has already been
        // shown, before any click.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Session Is Still Upcoming"));
        // Child 1 is the upcoming session, so its click must start no activity.
        list.getChildAt(1).findViewById(R.id.cardview).performClick();
        assertNull(shadowOf(live).getNextStartedActivity());
        // Child 0 is the session in progress.
        list.getChildAt(0).findViewById(R.id.cardview).performClick();
        Intent meeting = shadowOf(live).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("84512367890", meeting.getStringExtra("MEETING_ID"));
        assertEquals("acme42", meeting.getStringExtra("password"));
        // Starting the meeting intent must show the meeting id on the meeting screen.
        assertTrue(Phone.screen(Phone.start(meeting)).contains("84512367890"));

        // the live session's holder recycled for the upcoming one no longer opens the meeting
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(0));
        // The adapter is called directly to bind position 1 into position 0's holder; if binding
        // only adds the click action for live rows and never clears it, the click below would
        // still open the meeting.
        list.getAdapter().onBindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.cardview).performClick();
        assertNull(shadowOf(live).getNextStartedActivity());
    }
}
