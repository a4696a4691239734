/*
 * Signs in, opens messages from the home tile, waits for four type tabs and checks the list, a
 * date and one detail screen. The expected date is yesterday formatted at run time with the
 * default locale, so it matches only if the app shows it with the same pattern. The second test
 * starts the screen with no learner signed in and expects the empty layout and an error toast.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.MessageDetailsActivity;
import com.qualelix.teams.Activities.MessagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The messages tile shows the learner's messages in tabs by type; a card opens its details. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void tileShowsMessagesByTypeAndCardOpensDetails() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        home.findViewById(R.id.home_message_shortcut).performClick();
        Activity messages = Phone.follow(home);
        assertEquals(MessagesActivity.class, messages.getClass());
        TabLayout tabs = messages.findViewById(R.id.messages_tabs);
        // The tabs appear only after the response has been delivered, so the test waits until all
        // four exist.
        assertTrue(Phone.waitFor(() -> tabs.getTabCount() == 4));
        assertEquals("ALL EMAIL SMS Notification", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        RecyclerView list = messages.findViewById(R.id.messages_recycle_view);
        // The adapter count includes rows that are not laid out yet, unlike getChildCount.
        assertEquals(3, list.getAdapter().getItemCount()); // the ACME team's messages, not the YULU one
        String screen = Phone.screen(messages);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(screen, screen.contains("Welcome to Acme Sales Academy") && screen.contains("Role-play workshop")
                && screen.contains(new SimpleDateFormat("EEE, dd MMMM yyyy").format(yesterday.getTime())));

        // Clicking the first card opens details; follow waits for that intent and starts it.
        list.getChildAt(0).findViewById(R.id.message_card_view).performClick();
        Activity details = Phone.follow(messages);
        assertEquals(MessageDetailsActivity.class, details.getClass());
        String shown = Phone.screen(details);
        assertTrue(shown, shown.contains("Welcome to Acme Sales Academy") && shown.contains("your courses are ready"));
    }

    @Test
    public void refusedCallShowsTheEmptyLayout() {
        // no learner signed in: the server refuses the call
        Activity messages = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        // The empty layout appears only after the failed call comes back, so the test waits for
        // it.
        assertTrue(Phone.waitFor(() -> messages.findViewById(R.id.no_messages_layout).getVisibility() == View.VISIBLE));
        assertEquals("Unable to load messages", ShadowToast.getTextOfLatestToast());
    }
}
