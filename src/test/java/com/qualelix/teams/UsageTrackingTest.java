package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;

import com.qualelix.teams.Activities.SettingsActivity;
import com.qualelix.teams.Utilities.PrefrenceServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/** Leaving the app counts a use; ten minutes away, or a screen destroyed in the background, reports the duration. */
@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {

    /** The duration reports the stand-in has received (its log). */
    private static long reports() {
        try {
            return Files.readAllLines(Path.of("target/backend/backend.log")).stream()
                    .filter(l -> l.contains("teamsportal.example/api/general/updateLearnerActivityDuration {\"userId\":1002")).count();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void leavingCountsUsesAndReportsDuration() {
        Phone.signIn("ravi.kumar", "ravi@123");
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        SharedPreferences user = screen.get().getSharedPreferences("user_data", Context.MODE_PRIVATE);
        int uses = user.getInt("app_uses_count", 0);
        long reported = reports();

        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(uses + 1, user.getInt("app_uses_count", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(Phone.waitFor(() -> reports() == reported + 1));
        screen.destroy();
        assertTrue(Phone.waitFor(() -> reports() == reported + 2));

        PrefrenceServices.getInstance().setScreenShotEnable(true);
        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
