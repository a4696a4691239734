/*
 * Follows a signed-in learner from the home courses tile to the course list, a course's sections
 * and one section's contents. It checks both the screens and the rows written to the local SQLite
 * tables. Further tests cover a learner with no courses, and a refused sync that must still stop
 * the pull-to-refresh spinner. The last test covers sections fetched while their screen was
 * paused. The static helpers let other tests in the package reach a section and count table rows.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.CourseContentActivity;
import com.qualelix.teams.Activities.CourseSectionActivity;
import com.qualelix.teams.Activities.EnrolledCoursesActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Utilities.PrefrenceServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The courses tile lists the learner's courses; a course shows its sections; a section its contents. */
@RunWith(RobolectricTestRunner.class)
public class EnrolledCoursesTest {

    @Test
    public void tileOpensCoursesThenSectionsThenContents() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        // The courses screens ask for storage and calendar permissions, so these are granted
        // before the tile is clicked.
        grantPermissions();
        // the app has been left ten times: the rating prompt is suitable
        home.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putInt("app_uses_count", 10).commit();
        home.findViewById(R.id.home_learning_shortcut).performClick();
        Activity courses = Phone.follow(home);
        assertEquals(EnrolledCoursesActivity.class, courses.getClass());
        // The ternary gives null when the latest dialog has no alertTitle view, so a missing title
        // fails as a mismatch rather than a NullPointerException.
        assertEquals("Rate this app", ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle) == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        // The list fills after loading ends, so the test polls for the last course before reading
        // the whole screen.
        assertTrue(Phone.waitFor(() -> Phone.screen(courses).contains("Negotiation Skills")));
        String screen = Phone.screen(courses);
        assertTrue(screen, screen.contains("Sales Fundamentals") && screen.contains("Expires on 31 Dec 2030"));
        assertTrue(screen, !screen.contains("Rider Safety")); // a YULU course, not of the ACME team
        // Exactly two type C rows are stored, so courses of other teams are not written to the
        // table either.
        assertEquals(2, count("SELECT * FROM enrolled_courses WHERE type = 'C'"));

        Activity sections = open(courses, R.id.course_recycleview, 0, R.id.course_card_layout);
        assertEquals(CourseSectionActivity.class, sections.getClass());
        assertTrue(Phone.waitFor(() -> Phone.screen(sections).contains("Practice")));
        assertTrue(Phone.screen(sections).contains("Getting started"));
        // Course 101 has three sections stored, matching the two section names seen on screen plus
        // one more.
        assertEquals(3, count("SELECT * FROM course_module WHERE course_id = 101"));

        Activity contents = open(sections, R.id.module_recycleview, 0, R.id.module_layout);
        assertEquals(CourseContentActivity.class, contents.getClass());
        assertTrue(Phone.waitFor(() -> Phone.screen(contents).contains("Sales handbook")));
        // Section 7001 stores five content rows once the contents screen has loaded.
        assertEquals(5, count("SELECT * FROM course_content WHERE module_id = 7001"));
        RecyclerView list = contents.findViewById(R.id.content_recycleview);
        // Welcome video (9001) is read, the Vimeo video (9002) is not
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_content_read).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_content_read).getVisibility());

        // a stored content without a type is listed too
        new SQLiteHandler(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE course_content SET file_type = NULL WHERE file_id = 9002");
        // Starting the same intent again builds a new contents screen that reads the edited row.
        // More than one child shows that a NULL file_type did not stop the list from filling.
        Activity again = Phone.start(contents.getIntent());
        RecyclerView rows = again.findViewById(R.id.content_recycleview);
        assertTrue(Phone.waitFor(() -> rows.getChildCount() > 1));
    }

    @Test
    public void learnerWithoutCoursesSeesTheEmptyCard() {
        Activity home = Phone.signIn("kiran.das", "kiran@123");
        grantPermissions();
        home.findViewById(R.id.home_learning_shortcut).performClick();
        Activity courses = Phone.follow(home);
        // The empty card is polled for because the list loads asynchronously. No enrolled_courses
        // row is stored for this learner.
        assertTrue(Phone.waitFor(() -> courses.findViewById(R.id.card_no_courses).getVisibility() == View.VISIBLE));
        assertEquals(0, count("SELECT * FROM enrolled_courses"));
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        grantPermissions();
        home.findViewById(R.id.home_learning_shortcut).performClick();
        EnrolledCoursesActivity courses = (EnrolledCoursesActivity) Phone.follow(home);
        // Settling first lets the initial load finish, so its result cannot clear the spinner
        // state set below.
        Phone.settle();
        PrefrenceServices.getInstance().setTeamId("999"); // a team the learner is not in: the sync is refused
        SwipeRefreshLayout swipe = courses.findViewById(R.id.swipe_live_schedule);
        swipe.setRefreshing(true);
        // The spinner is turned on by hand and uploadAnalytics is called directly. Because team
        // 999 is refused, the spinner being off afterwards shows the failure path stops it too.
        courses.uploadAnalytics();
        Phone.settle();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void sectionsFetchedWhilePausedShowOnReturn() throws InterruptedException {
        Phone.signIn("asha.rao", "asha@123");
        // Built by hand and paused right after setup, so the section fetch finishes while the
        // activity is not resumed.
        ActivityController<CourseSectionActivity> sections = Robolectric.buildActivity(CourseSectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseSectionActivity.class).putExtra("CourseId", 101)
                        .putExtra("LMSCourseId", 501)).setup().pause();
        assertTrue(Phone.waitFor(() -> count("SELECT * FROM course_module WHERE course_id = 101") == 3));
        // The sleep and idle let work posted after the fetch run before resume. The sections must
        // then show and section_loader be GONE.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        sections.resume();
        assertTrue(Phone.waitFor(() -> Phone.screen(sections.get()).contains("Practice")));
        assertEquals(View.GONE, sections.get().findViewById(R.id.section_loader).getVisibility());
    }

    /** The storage and calendar permissions the courses screens ask for, as granted by the learner. */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /** Signs in and opens, through the courses tile, the contents of one section of one course. */
    static Activity openSection(String user, String password, int courseRow, int sectionRow) {
        // courseRow and sectionRow are list positions, not ids: 0, 0 opens the first course's
        // first section.
        Activity home = Phone.signIn(user, password);
        grantPermissions();
        home.findViewById(R.id.home_learning_shortcut).performClick();
        Activity courses = Phone.follow(home);
        Activity sections = open(courses, R.id.course_recycleview, courseRow, R.id.course_card_layout);
        Activity contents = open(sections, R.id.module_recycleview, sectionRow, R.id.module_layout);
        RecyclerView list = contents.findViewById(R.id.content_recycleview);
        Phone.waitFor(() -> list.getChildCount() > 1);
        return contents;
    }

    /** Scrolls a list to a row and returns the row's view. */
    static View row(Activity screen, int listId, int row) {
        RecyclerView list = screen.findViewById(listId);
        // Waits until the adapter holds the row, scrolls to it, then waits for a bound holder.
        // This lets rows beyond the visible area be reached, unlike open.
        Phone.waitFor(() -> list.getAdapter().getItemCount() > row);
        list.scrollToPosition(row);
        Phone.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * row counts laid-out children of the list, not adapter positions. The click goes to the
     * clickId view inside that child, and the screen it starts is returned.
     */
    static Activity open(Activity screen, int listId, int row, int clickId) {
        RecyclerView list = screen.findViewById(listId);
        Phone.waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(clickId).performClick();
        return Phone.follow(screen);
    }

    static int count(String query) {
        // The result is the cursor's row count, so callers pass SELECT * with a WHERE clause.
        // try-with-resources closes the cursor on every path.
        try (Cursor c = new SQLiteHandler(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(query, null)) {
            return c.getCount();
        }
    }
}
