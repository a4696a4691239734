/*
 * Robolectric tests that drive the analytics screen through the shared Phone helper. Most start
 * from openDashboard, which signs in, lets the courses screen store the enrolled courses and then
 * picks the first course in the analytics picker dialog. Each test then checks one part: the XP
 * and progress figures with pull to refresh, the learning chart and the visit it records in the
 * local database, the leader board and its XP help, and the per-module progress list. Two tests go
 * elsewhere: a leader board opened with nobody signed in, and a university account whose course is
 * absent from the phone. Figures come from server answers, so checks wait on Phone.waitFor before
 * asserting.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.AnalyitcsActivity;
import com.qualelix.teams.Activities.XPInfoActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Gamification.GamificationScoreBoardActivity;
import com.qualelix.teams.Redesign.UniversityDetails;
import com.qualelix.teams.analyitcs.ProgressBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The analytics dashboard of a picked course and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDashboardTest {

    @Test
    public void pickedCourseShowsProgressXpAndLevel() throws Exception {
        Activity analytics = openDashboard();
        String screen = Phone.screen(analytics);
        // 2 of the course's 12 contents read; 140 XP is level 2
        assertTrue(screen, screen.contains("Points: 140 XP") && screen.contains("Progress: 16%"));
        // Despite its id, tv_percentage is expected to hold 2, while the bar holds the truncated
        // percentage, 2 * 100 / 12 = 16.
        assertEquals("2", ((TextView) analytics.findViewById(R.id.tv_percentage)).getText().toString());
        assertEquals(16, ((ProgressBar) analytics.findViewById(R.id.pb_syllabus)).getProgress());

        // a pull to refresh shows the spinner and runs the listener; the answers stop the spinner
        SwipeRefreshLayout swipe = analytics.findViewById(R.id.swipeContainer);
        // Turning the spinner on first lets the wait below prove that the answers switched it off.
        swipe.setRefreshing(true);
        // The layout offers no getter for its refresh listener, so reflection reads the private
        // mListener field and calls onRefresh as a swipe would; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(Phone.waitFor(() -> !swipe.isRefreshing()));
    }

    @Test
    public void universityAccountWithoutLocalCourseStillShowsTheDashboard() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        // Stores a university record for course 880, which no enrolled course on the phone
        // matches, without visiting the courses screen.
        UniversityDetails account = new UniversityDetails();
        account.setUniversityId(12);
        account.setCourseId(880);
        account.setUniversityUserId(4401);
        account.setUniversityCourseName("BBA Marketing");
        SQLiteHandler db = new SQLiteHandler(home);
        db.insertUniversityDetails(db.getWritableDatabase(), account, true);

        home.findViewById(R.id.home_Analytics_shortcut).performClick();
        Activity analytics = Phone.follow(home);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_help_home);
        // populateItems has Robolectric build the list's rows, without which getChildAt(0) would
        // return null.
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        // no course 880 on the phone: the XP answer is refused and the plain view is shown
        assertTrue(Phone.waitFor(() -> analytics.findViewById(R.id.info).getVisibility() == View.GONE));
        assertTrue(Phone.screen(analytics).contains("BBA Marketing"));
    }

    @Test
    public void learningTileShowsTheCourseChartAndRecordsTheVisit() {
        Activity analytics = openDashboard();
        analytics.findViewById(R.id.dash_learning).performClick();
        // The wait's result is not asserted; if the chart never appears, the next line fails
        // instead.
        Phone.waitFor(() -> analytics.findViewById(R.id.learning_chart) != null);
        BarChart chart = analytics.findViewById(R.id.learning_chart);
        BarDataSet bars = (BarDataSet) chart.getData().getDataSets().get(0);
        // The first bar carries the same 16 as the dashboard's progress.
        assertEquals(16f, bars.getEntries().get(0).getY(), 0f);
        assertTrue(Phone.screen(analytics).contains("Sales Fundamentals"));
        // try-with-resources closes the cursor; the row proves the visit was written to the
        // analytics table under activity 32 and product 101.
        try (Cursor row = new SQLiteHandler(analytics).getReadableDatabase()
                .rawQuery("SELECT activity_name FROM analytics WHERE activity_id = 32 AND product_id = 101", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("USER LEARNING", row.getString(0));
        }
    }

    @Test
    public void leaderBoardRanksLearnersAndHelpExplainsXp() {
        Activity analytics = openDashboard();
        analytics.findViewById(R.id.dash_LeaderBoard).performClick();
        Activity board = Phone.follow(analytics);
        assertEquals(GamificationScoreBoardActivity.class, board.getClass());
        GridView grid = board.findViewById(R.id.listView);
        assertTrue(Phone.waitFor(() -> grid.getAdapter() != null));
        // Each string joins, in order, the txtSr, txtUserName, txtTotalPoints and txtStar texts of
        // one row, so the leader has 260 XP and the signed-in learner comes second.
        assertEquals("1 Ravi Kumar 260 XP 3", row(grid, 0));
        assertEquals("2 Asha Rao 140 XP 2", row(grid, 1));

        board.findViewById(R.id.help).performClick();
        assertEquals(XPInfoActivity.class, Phone.follow(board).getClass());
    }

    @Test
    public void leaderBoardRefusedShowsTheToast() {
        // no learner signed in: the server refuses the call
        Phone.start(new Intent(RuntimeEnvironment.getApplication(), GamificationScoreBoardActivity.class));
        // With no learner signed in the server refuses the call, and the screen answers only with
        // this toast.
        assertTrue(Phone.waitFor(() -> "Unable to connect. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void progressCardShowsOneBarPerModule() {
        Activity analytics = openDashboard();
        analytics.findViewById(R.id.card_Progress).performClick();
        Activity progress = Phone.follow(analytics);
        assertEquals(ProgressBarActivity.class, progress.getClass());
        ListView rows = progress.findViewById(R.id.listView);
        assertTrue(Phone.waitFor(() -> rows.getAdapter() != null));
        // populateItems builds the rows before the screen text is read, as the list makes none on
        // its own here.
        assertEquals(3, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        String screen = Phone.screen(progress);
        assertTrue(screen, screen.contains("Getting started  40%") && screen.contains("Practice  0%")
                && screen.contains("Not started"));
    }

    private static String row(GridView grid, int i) {
        // Passing null as the recycled view makes the adapter inflate a fresh row, so this works
        // even when the grid has laid out nothing.
        View row = grid.getAdapter().getView(i, null, grid);
        return ((TextView) row.findViewById(R.id.txtSr)).getText() + " " + ((TextView) row.findViewById(R.id.txtUserName)).getText()
                + " " + ((TextView) row.findViewById(R.id.txtTotalPoints)).getText() + " " + ((TextView) row.findViewById(R.id.txtStar)).getText();
    }

    /** Signs in, lets the courses tile store the enrolled courses, then picks the first in the analytics picker. */
    static Activity openDashboard() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        EnrolledCoursesTest.grantPermissions();
        home.findViewById(R.id.home_learning_shortcut).performClick();
        Activity courses = Phone.follow(home);
        // Waiting for the course title makes sure the courses are stored before the analytics
        // picker lists them.
        assertTrue(Phone.waitFor(() -> Phone.screen(courses).contains("Sales Fundamentals")));

        home.findViewById(R.id.home_Analytics_shortcut).performClick();
        Activity analytics = Phone.follow(home);
        assertEquals(AnalyitcsActivity.class, analytics.getClass());
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.lv_help_home);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        // A line ending in " XP" means the figures have arrived; the wait is not asserted here, as
        // callers check the screen themselves.
        Phone.waitFor(() -> Phone.screen(analytics).contains(" XP\n"));
        return analytics;
    }
}
