/*
 * Robolectric tests that content marked read in the local SQLite store is uploaded and then
 * cleared from the pending read analytics. storeUnread seeds section 7002 with one unread item,
 * and markContentAsRead puts it into getReadAnalytics. The tests wait for that list to empty after
 * a HomeActivity start or after the course list's refresh listener fires. The first test also
 * reads the home screen's percentage before and after the upload through progressOnNewHome.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.CourseModule;
import com.qualelix.teams.Redesign.CourseContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Content read on the device is uploaded by lmsSync when the home screen resumes and on the course list's pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class ProgressSyncTest {

    @Test
    public void readContentReachesServerAndIsMarkedUploaded() {
        // Sign-in only sets up a logged-in session; its home screen is finished at once so every
        // later home screen is started fresh.
        Phone.signIn("ravi.kumar", "ravi@123").finish();
        SQLiteHandler db = storeUnread(9010, "Price lists", "folder");
        // The baseline percentage is taken before anything is marked read, so the later comparison
        // shows the effect of this one read.
        String before = progressOnNewHome();
        Phone.settle(); // that home screen's sync sent the earlier reads

        db.markContentAsRead(db.getModuleContents(7002).get(0));
        // Marking the single seeded item read leaves exactly one pending analytics row.
        assertEquals(1, db.getReadAnalytics().size());
        Activity home = Phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(Phone.waitFor(() -> db.getReadAnalytics().isEmpty()));
        home.finish();

        String after = progressOnNewHome();
        // Both values are parsed after dropping the percent sign: "40%" before and "50%" after
        // passes, equal values fail, and the message shows both.
        assertTrue(before + " -> " + after, Integer.parseInt(after.replace("%", "")) > Integer.parseInt(before.replace("%", "")));
    }

    @Test
    public void courseListPullToRefreshUploadsReadContent() throws Exception {
        Activity home = Phone.signIn("ravi.kumar", "ravi@123");
        Phone.settle(); // the home screen's own sync has been answered
        SQLiteHandler db = storeUnread(9009, "Write your first pitch", "assign");
        db.markContentAsRead(db.getModuleContents(7002).get(0));
        // The course list needs the permissions granted by EnrolledCoursesTest before it is
        // opened.
        EnrolledCoursesTest.grantPermissions();
        home.findViewById(R.id.home_learning_shortcut).performClick();
        Activity courses = Phone.follow(home);
        RecyclerView list = courses.findViewById(R.id.course_recycleview);
        assertTrue(Phone.waitFor(() -> list.getAdapter().getItemCount() > 0));
        // The row is still pending here, so the emptying below comes from the refresh and not from
        // the home screen's earlier sync.
        assertFalse(db.getReadAnalytics().isEmpty());

        // SwipeRefreshLayout has no public way to fire its listener without a gesture, so the
        // private mListener field is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(courses.findViewById(R.id.swipe_live_schedule))).onRefresh();
        assertTrue(Phone.waitFor(() -> db.getReadAnalytics().isEmpty()));
    }

    /** Course 101 as the course screens store it, plus one content of section 7002 that the learner has not read. */
    private static SQLiteHandler storeUnread(int fileId, String name, String type) {
        // The stored course section comes first; the module and its content below are added to the
        // same database.
        Phone.storeCourseSection();
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        CourseModule practice = new CourseModule();
        practice.setModuleId(7002);
        practice.setName("Practice");
        practice.setCourseId(101);
        practice.setLmsCourseId(501);
        db.addCourseModule(practice);
        CourseContent content = new CourseContent();
        content.setModuleId(7002);
        content.setFileId(fileId);
        content.setName(name);
        content.setFileType(type);
        // The URL is built from type and id: type "folder" with id 9010 ends in
        // "folder-9010.html".
        content.setUrl("https://media.learnhub.example/files/" + type + "-" + fileId + ".html");
        db.addModuleContent(content);
        return db;
    }

    private static String progressOnNewHome() {
        Activity home = Phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        TextView progress = home.findViewById(R.id.tv_home_lurn_points_count);
        // Waits until the text is digits followed by "%", so the value returned is a loaded
        // percentage and not the layout's initial text.
        assertTrue(Phone.waitFor(() -> progress.getText().toString().matches("\\d+%")));
        // The TextView keeps its last text after the activity finishes, so it is read afterwards.
        home.finish();
        return progress.getText().toString();
    }
}
