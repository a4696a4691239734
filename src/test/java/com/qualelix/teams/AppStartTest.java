/*
 * Checks the app's first screen: the launch intent from the package manager is started through the
 * Phone helper, and the activity it opens next must be the login screen, whose text is printed
 * when the app.print system property is true.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.qualelix.teams.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (README's start command runs this with -Dapp.print=true): launcher → login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheLoginScreen() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Phone.start(launch);
        Activity login = Phone.follow(launcher);
        assertEquals(LoginActivity.class, login.getClass());
        String screen = Phone.screen(login);
        if (Boolean.getBoolean("app.print")) System.out.println("The screen shows:\n" + screen);
        // The screen text is expected to name the CustomEditText and CustomButton views of the
        // login form.
        assertTrue(screen, screen.contains("CustomEditText") && screen.contains("CustomButton"));
    }
}
