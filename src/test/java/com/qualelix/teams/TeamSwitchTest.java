package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Utilities.PrefrenceServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What's new OK -> team chooser -> setDefaultTeam -> the home screen restarts on the new team, without the old team's course. */
@RunWith(RobolectricTestRunner.class)
public class TeamSwitchTest {

    @Test
    public void learnerSwitchesToSecondTeam() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_new_ok).performClick();
        ListView teams = ShadowDialog.getLatestDialog().findViewById(R.id.lv_help_home);
        assertEquals(2, teams.getAdapter().getCount());
        EnrolledCoursesTest.grantPermissions();
        home.findViewById(R.id.home_learning_shortcut).performClick();
        EnrolledCoursesTest.open(Phone.follow(home), R.id.course_recycleview, 0, R.id.course_card_layout);
        teams.getAdapter().getView(1, null, teams).performClick();
        Activity next = Phone.follow(home);
        try {
            assertEquals(HomeActivity.class, next.getClass());
            assertEquals("Your team is now Yulu Rider Training", ShadowToast.getTextOfLatestToast());
            assertEquals("12", PrefrenceServices.getInstance().getTeamId());
            assertTrue(Phone.screen(next).contains("Yulu Rider Training"));
            assertFalse(next.getSharedPreferences("ProductId", Context.MODE_PRIVATE).contains("ProductId"));
            assertFalse(next.getSharedPreferences("Course_Name", Context.MODE_PRIVATE).contains("Course_Name"));
        } finally {
            // The stand-in keeps the default team: give the learner ACME back for the other tests.
            ((HomeActivity) next).setDefaultTeamStatus("11", "ACME", "support@acme.example", "Acme Sales Academy");
            Phone.waitFor(() -> "11".equals(PrefrenceServices.getInstance().getTeamId()));
        }
    }
}
