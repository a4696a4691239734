package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.CourseContentActivity;
import com.qualelix.teams.Activities.MyWebViewQuiz;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.CourseModule;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Scorm.MyWebViewScrome;
import com.qualelix.teams.Scorm.ScromDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A course's quiz and SCORM items in their WebViews; SCORM details, then an attempt. */
@RunWith(RobolectricTestRunner.class)
public class WebQuizAndScormTest {

    private static final String QUIZ_LOGIN = "https://lms.learnhub.example/auto-login?to=quiz-8001";

    /** Stores section 7002 of course 101 as the course screens do: the quiz (row 1, with an auto-login URL), the SCORM package (row 2). */
    static void storeSection() {
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        CourseModule module = new CourseModule();
        module.setModuleId(7002);
        module.setName("Practice");
        module.setCourseId(101);
        module.setLmsCourseId(501);
        db.addCourseModule(module);
        db.addModuleContent(content(9006, "quiz", "Sales basics quiz", 8001, "https://media.learnhub.example/files/quiz-8001.html", QUIZ_LOGIN));
        db.addModuleContent(content(9007, "scorm", "Pitch simulator", 8002, "https://media.learnhub.example/files/scorm-8002.html", ""));
    }

    private static CourseContent content(int id, String modname, String name, int instance, String url, String autoLogin) {
        CourseContent c = new CourseContent();
        c.setFileId(id);
        c.setModuleId(7002);
        c.setFileType(modname);
        c.setName(name);
        c.setInstance(instance);
        c.setUrl(url);
        c.setAutoLoginURL(autoLogin);
        c.setVisible(1);
        return c;
    }

    private static Activity openItem(int row) {
        Activity list = Phone.start(new Intent(RuntimeEnvironment.getApplication(), CourseContentActivity.class)
                .putExtra("ModuleId", 7002).putExtra("ContentId", row));
        return Phone.follow(list);
    }

    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void quizAndScormItemsOpenInTheirWebViews() {
        storeSection();
        Activity quiz = openItem(1);
        assertEquals(MyWebViewQuiz.class, quiz.getClass());
        assertEquals(QUIZ_LOGIN, loaded(quiz));
        assertTrue(Phone.screen(quiz).contains("Sales basics quiz"));
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.waitFor(quiz::isFinishing));

        Activity scorm = openItem(2);
        assertEquals(MyWebViewScrome.class, scorm.getClass());
        assertEquals("https://media.learnhub.example/files/scorm-8002.html", loaded(scorm));
    }

    @Test
    public void scormDetailsShowThePackageAndStartAnAttempt() {
        Phone.signIn("asha.rao", "asha@123");
        storeSection();
        Activity details = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ScromDetailsActivity.class).putExtra("contentId", 9007));
        TextView name = details.findViewById(R.id.Name);
        assertTrue(Phone.waitFor(() -> "Pitch simulator".equals(name.getText().toString())));
        String screen = Phone.screen(details);
        assertTrue(screen, screen.contains("Highest grade") && screen.contains("as many time as you wish")
                && screen.contains("Practise a pitch in five steps."));
        assertEquals(View.GONE, details.findViewById(R.id.LL_GradeReported).getVisibility());
        details.findViewById(R.id.bt_overview_attempt).performClick();
        Activity scorm = Phone.follow(details);
        assertEquals(MyWebViewScrome.class, scorm.getClass());
        assertEquals("https://media.learnhub.example/files/scorm-8002.html", loaded(scorm));
    }
}
