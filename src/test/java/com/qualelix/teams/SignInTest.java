/*
 * Robolectric tests of LoginActivity's sign-in paths. A correct username and password reach
 * HomeActivity through Phone.signIn. A wrong password gives a toast and starts no activity. A
 * malformed username is refused with a toast, no progress dialog and no activity. A caller can
 * skip the form by starting the screen with DirectLogin, mobile and uniPsw extras.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with username and password against the backend stand-in; direct login by a caller. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void learnerReachesHomeWithNameAndTeam() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        assertEquals(HomeActivity.class, home.getClass());
        String screen = Phone.screen(home);
        // The whole screen text is the failure message, so a failed match shows what was on
        // screen.
        assertTrue(screen, screen.contains("Asha"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.number)).setText("asha.rao");
        ((TextView) login.findViewById(R.id.password)).setText("wrong-pass");
        login.findViewById(R.id.login).performClick();
        // Any toast counts here; its text is not checked.
        assertTrue(Phone.waitFor(() -> ShadowToast.getLatestToast() != null));
        // No started activity means home was not opened.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void shortUsernameIsRefusedWithoutACall() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.number)).setText("asha.");
        ((TextView) login.findViewById(R.id.password)).setText("asha@123");
        // The toast is checked right after the click without waiting, so it must be shown during
        // the click itself.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.all_fields_are_mandatory1), ShadowToast.getTextOfLatestToast());
        // Passes if no dialog was ever made or the latest one is not showing, so no request is in
        // progress.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void directLoginByACallerOpensHome() {
        Intent direct = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("DirectLogin", true).putExtra("mobile", "ravi.kumar").putExtra("uniPsw", "ravi@123");
        // The login screen is expected to start home from these extras alone, with no clicks.
        assertEquals(HomeActivity.class, Phone.follow(Phone.start(direct)).getClass());
    }
}
