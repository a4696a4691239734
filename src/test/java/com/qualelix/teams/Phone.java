/*
 * Lets tests drive the app's screens under Robolectric as a user would. start creates Firebase's
 * init provider when no FirebaseApp exists yet and then builds the activity, while follow takes
 * the next intent a screen started and starts it through start. waitFor idles the main looper in a
 * polling loop against real time, which is how Volley's responses get delivered, and settle uses
 * it on the app's Volley queue, which it reaches by reflection. screen flattens the visible texts
 * into one string for assertions, and storeCourseSection writes a course, its section and its
 * contents straight into the app's database and preferences.
 */
package com.qualelix.teams;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.LoginActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.CourseModule;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Redesign.EnrolledCourse;
import com.qualelix.teams.Utilities.VolleyHandler;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Test helper standing for the phone: runs the main looper, follows started screens, reads them. */
public final class Phone {
    private Phone() {
    }

    /** Runs the main looper (Volley delivers there) until the condition holds, at most 20 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because Volley's network threads run in real time, not
        // on the paused looper clock.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs every task already due on the main looper, which includes any responses Volley
            // has posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                // Sleeps 40 ms between polls, so a full wait makes about 500 polls.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper until every request in the app's Volley queue has been answered and delivered. */
    public static void settle() {
        try {
            // Both fields are private and read by reflection; if either is missing, the error
            // comes out as an AssertionError.
            Field queue = VolleyHandler.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            // This is the queue's live set, so the lambda sees requests leave it as they finish.
            Set<?> inFlight = (Set<?>) current.get(queue.get(VolleyHandler.getInstance(RuntimeEnvironment.getApplication())));
            waitFor(() -> {
                // Volley's threads change this set while holding its lock, so reading it under the
                // same lock gives a consistent view.
                synchronized (inFlight) {
                    return inFlight.isEmpty();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen the given one starts, and starts it as the phone would. */
    public static Activity follow(Activity from) {
        // The array lets the lambda keep the intent, since getNextStartedActivity removes it as it
        // returns it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // After the 20 s wait this fails with the source screen's name.
        if (next[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        return start(next[0]);
    }

    /** Library content providers, which a phone creates at start and Robolectric does not. */
    public static void createProviders() {
        // Firebase instances are cleared so that the provider can initialise again for the current
        // application.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lurningo.android.firebaseinitprovider");
    }

    public static Activity start(Intent intent) {
        // The provider is created only when no FirebaseApp exists yet for this application.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) createProviders();
        try {
            // The intent must name its component explicitly; an implicit intent has no component,
            // and this line then throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and making it visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in on the login screen as a learner would and returns the screen that opens. */
    public static Activity signIn(String username, String password) {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.number)).setText(username);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        // follow waits for the screen the login response starts.
        login.findViewById(R.id.login).performClick();
        return follow(login);
    }

    /** The visible texts, hints and controls of a screen, one a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Walking from the decor view covers the action bar as well as the content.
        read(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void read(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The simple class name tells Button, EditText and TextView lines apart.
            String kind = view.getClass().getSimpleName();
            // Text is preferred; the hint is shown only when the field is empty and has a hint.
            if (text.length() > 0) out.append(kind).append(": ").append(text.getText()).append('\n');
            else if (text.getHint() != null) out.append(kind).append(" (hint): ").append(text.getHint()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, with children visited in order, so the lines follow the view tree.
            for (int i = 0; i < group.getChildCount(); i++) read(group.getChildAt(i), out);
        }
    }
    /**
     * Stores what the course screens store for the signed-in learner: course 101 (LMS 501) picked
     * in the course list, its section 7001 and three of its contents (9001 read). Returns the
     * section's content rows.
     */
    public static ArrayList<CourseContent> storeCourseSection() {
        Context app = RuntimeEnvironment.getApplication();
        // Rows are written through the app's own handler, so no server is involved.
        SQLiteHandler db = new SQLiteHandler(app);
        EnrolledCourse course = new EnrolledCourse();
        course.setType("C");
        course.setCourseId(101);
        course.setLmsCourseId(501);
        course.setName("Sales Fundamentals");
        course.setProgress(40);
        course.setDuration(120);
        course.setDeviceId("31 Dec 2030");
        course.setIsActivate(1);
        course.setImage("https://media.learnhub.example/files/course-101.png");
        db.addEnrolledCourse(course);
        // apply updates the in-memory preferences at once, so reads in this process see them right
        // away.
        app.getSharedPreferences("ProductId", Context.MODE_PRIVATE).edit().putString("ProductId", "101").apply();
        app.getSharedPreferences("Course_Name", Context.MODE_PRIVATE).edit().putString("Course_Name", "Sales Fundamentals").apply();
        CourseModule module = new CourseModule();
        module.setModuleId(7001);
        module.setName("Getting started");
        module.setVisible(1);
        module.setCourseId(101);
        module.setLmsCourseId(501);
        db.addCourseModule(module);
        // The columns are file id, name, file type, URL and read flag; only 9001 is marked read.
        String[][] rows = {{"9001", "Welcome video", "url", "https://media.learnhub.example/files/welcome.mp4", "1"},
                {"9002", "Objection handling demo", "url", "https://player.vimeo.com/video/76979871", "0"},
                {"9003", "Sales handbook", "resource", "https://media.learnhub.example/files/sales-handbook.pdf", "0"}};
        for (String[] row : rows) {
            CourseContent content = new CourseContent();
            content.setFileId(Integer.parseInt(row[0]));
            content.setModuleId(7001);
            content.setName(row[1]);
            content.setDescription("");
            content.setFileType(row[2]);
            content.setUrl(row[3]);
            content.setAutoLoginURL("");
            content.setRead(Integer.parseInt(row[4]));
            content.setVisible(1);
            content.setRestrictedModuleName("");
            content.setHasRestrictedCompleted(1);
            db.addModuleContent(content);
        }
        // The rows are read back through the handler, so the caller gets them as the database
        // stores them.
        return db.getModuleContents(7001);
    }
}
