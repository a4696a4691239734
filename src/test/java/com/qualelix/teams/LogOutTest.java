/*
 * Signs in, opens the first enrolled course so that a course id gets stored, and then logs out
 * through settings by confirming with yes. Afterwards it checks that the sign-in flag, the
 * analytics rows and the stored course id and name are gone. It also checks that the app moves to
 * the login screen and that a login screen opened again does not forward anywhere by itself.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;

import androidx.appcompat.app.AlertDialog;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.LoginActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings → log out → yes clears the learner and the picked course and shows the login screen for good. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Test
    public void logOutClearsTheLearnerAndShowsLogin() {
        Activity home = Phone.signIn("ravi.kumar", "ravi@123");
        EnrolledCoursesTest.grantPermissions();
        home.findViewById(R.id.home_learning_shortcut).performClick();
        // Opening the first course card is what stores ProductId as 101, as the next line asserts.
        EnrolledCoursesTest.open(Phone.follow(home), R.id.course_recycleview, 0, R.id.course_card_layout);
        assertEquals("101", home.getSharedPreferences("ProductId", Context.MODE_PRIVATE).getString("ProductId", null));
        home.findViewById(R.id.Setting).performClick();
        Activity settings = Phone.follow(home);
        settings.findViewById(R.id.settings_logout_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clearing happens after the click while the looper runs, so the test waits for it
        // instead of checking at once.
        assertTrue(Phone.waitFor(() -> !settings.getSharedPreferences("user_data", Context.MODE_PRIVATE).contains("authorized")));
        // A new handler reads the same database file the app uses; the analytics table must be
        // empty after logout.
        assertEquals(0, DatabaseUtils.queryNumEntries(new SQLiteHandler(settings).getReadableDatabase(), "analytics"));
        assertFalse(settings.getSharedPreferences("ProductId", Context.MODE_PRIVATE).contains("ProductId"));
        assertFalse(settings.getSharedPreferences("Course_Name", Context.MODE_PRIVATE).contains("Course_Name"));
        assertEquals(LoginActivity.class, Phone.follow(settings).getClass());
        Activity next = Phone.start(new Intent(settings, LoginActivity.class));
        // A new login screen that starts nothing shows that it no longer finds a signed-in learner
        // to skip past.
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
