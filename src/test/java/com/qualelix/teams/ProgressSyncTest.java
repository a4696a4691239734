package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.CourseModule;
import com.qualelix.teams.Redesign.CourseContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10: content read on the device is uploaded by lmsSync when the home screen resumes. */
@RunWith(RobolectricTestRunner.class)
public class ProgressSyncTest {

    @Test
    public void readContentReachesServerAndIsMarkedUploaded() {
        Phone.signIn("ravi.kumar", "ravi@123").finish();
        Phone.storeCourseSection();
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        CourseModule practice = new CourseModule();
        practice.setModuleId(7002);
        practice.setName("Practice");
        practice.setCourseId(101);
        practice.setLmsCourseId(501);
        db.addCourseModule(practice);
        CourseContent folder = new CourseContent();
        folder.setModuleId(7002);
        folder.setFileId(9010);
        folder.setName("Price lists");
        folder.setFileType("folder");
        folder.setUrl("https://media.learnhub.example/files/folder-9010.html");
        db.addModuleContent(folder);
        String before = progressOnNewHome();

        db.markContentAsRead(db.getModuleContents(7002).get(0));
        assertEquals(1, db.getReadAnalytics().size());
        Activity home = Phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(Phone.waitFor(() -> db.getReadAnalytics().isEmpty()));
        home.finish();

        String after = progressOnNewHome();
        assertTrue(before + " -> " + after, Integer.parseInt(after.replace("%", "")) > Integer.parseInt(before.replace("%", "")));
    }

    private static String progressOnNewHome() {
        Activity home = Phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        TextView progress = home.findViewById(R.id.tv_home_lurn_points_count);
        assertTrue(Phone.waitFor(() -> progress.getText().toString().matches("\\d+%")));
        home.finish();
        return progress.getText().toString();
    }
}
