/*
 * Checks the home screen after sign-in. The first open shows a what's-new dialog. A later open
 * with a stored course section fills the learner cards, shows a percentage progress and makes the
 * live badge visible. Another test reads the private live_thread by reflection and expects it to
 * end within three seconds of destroy. The last checks that the help tile opens a mail chooser to
 * team support.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The home screen (its update check finds no store and Home stays), contact support. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeShowsLearnerCardsProgressAndLiveBadge() {
        Activity first = Phone.signIn("asha.rao", "asha@123");
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        assertTrue(whatsNew.findViewById(R.id.bt_new_ok) != null);
        // The first home is finished so the next one starts fresh after storeCourseSection has
        // stored its data.
        first.finish();

        Phone.storeCourseSection();
        Activity home = Phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        TextView progress = home.findViewById(R.id.tv_home_lurn_points_count);
        View live = home.findViewById(R.id.layout_live);
        // Progress must be digits followed by a percent sign, e.g. 40%, and the live badge
        // visible, before the screen text is read.
        assertTrue(Phone.waitFor(() -> progress.getText().toString().matches("\\d+%") && live.getVisibility() == View.VISIBLE));
        String screen = Phone.screen(home);
        for (String seen : new String[]{"Asha Rao", "Acme Sales Academy", "Getting started", "Objection handling demo",
                "Course summary", "Sales Fundamentals", "Certificate"})
            assertTrue(seen + " in\n" + screen, screen.contains(seen));
    }

    @Test
    public void liveBadgeStopsBlinkingWhenHomeIsDestroyed() throws Exception {
        Phone.signIn("asha.rao", "asha@123").finish();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Phone.waitFor(() -> home.get().findViewById(R.id.layout_live).getVisibility() == View.VISIBLE));
        Phone.settle();
        // live_thread is private, so it is read by reflection and kept before the activity is
        // destroyed.
        Field blink = HomeActivity.class.getDeclaredField("live_thread");
        blink.setAccessible(true);
        Thread thread = (Thread) blink.get(home.get());
        home.pause().stop().destroy();
        // join waits at most three seconds; a thread still alive after that fails the test.
        thread.join(3000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void helpTileMailsTeamSupport() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        home.findViewById(R.id.home_help_shortcut).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The mail intent sits inside the chooser under EXTRA_INTENT; its body must contain the
        // fixed code string checked below.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@acme.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1001L#**2020ACME"));
    }
}
