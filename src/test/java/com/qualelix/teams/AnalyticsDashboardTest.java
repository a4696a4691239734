package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.AnalyitcsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J40: the analytics dashboard of a picked course shows its progress, XP and level. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDashboardTest {

    @Test
    public void pickedCourseShowsProgressXpAndLevel() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        openCourses(home);
        home.findViewById(R.id.home_Analytics_shortcut).performClick();
        Activity analytics = Phone.follow(home);
        assertEquals(AnalyitcsActivity.class, analytics.getClass());
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView courses = picker.findViewById(R.id.lv_help_home);
        shadowOf(courses).populateItems();
        courses.getChildAt(0).performClick();
        Phone.waitFor(() -> Phone.screen(analytics).contains(" XP\n"));
        String screen = Phone.screen(analytics);
        // 2 of the course's 12 contents read; 140 XP is level 2
        assertTrue(screen, screen.contains("Points: 140 XP") && screen.contains("Progress: 16%"));
        assertEquals("2", ((TextView) analytics.findViewById(R.id.tv_percentage)).getText().toString());
        assertEquals(16, ((ProgressBar) analytics.findViewById(R.id.pb_syllabus)).getProgress());
    }

    /** The courses tile stores the learner's enrolled courses, which the course picker lists. */
    static void openCourses(Activity home) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        home.findViewById(R.id.home_learning_shortcut).performClick();
        Activity courses = Phone.follow(home);
        assertTrue(Phone.waitFor(() -> Phone.screen(courses).contains("Sales Fundamentals")));
    }
}
