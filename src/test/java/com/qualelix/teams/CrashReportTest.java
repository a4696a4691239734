/*
 * Drives a crash through the app's default uncaught-exception handler, then checks the report that
 * the next home screen offers. A temporary SecurityManager turns System.exit into a
 * SecurityException so the handler hands control back. The handler must have started
 * LoginActivity. Opening login again leads to HomeActivity, whose dialog sends the report, and
 * afterwards the stored report is empty.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Activities.LoginActivity;
import com.qualelix.teams.Services.ExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** A crash is stored by ExceptionHandler, restarts at login, and the next home screen offers to mail it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @SuppressWarnings("removal")
    @Test
    public void crashIsReportedByMailOnNextHome() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // After sign-in the default handler must be an ExceptionHandler, or the rest of the test
        // would exercise some other handler.
        assertTrue(handler instanceof ExceptionHandler);
        // The handler ends the process with System.exit; here that only ends the handler.
        SecurityManager before = System.getSecurityManager();
        // Only checkExit throws; checkPermission allows everything else so the test itself keeps
        // running. The removal warning for setSecurityManager is suppressed on the method.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom on home"));
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Restored in finally so later tests get the earlier manager back whatever the handler
            // throws.
            System.setSecurityManager(before);
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Activity next = Phone.follow(Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
        assertEquals(HomeActivity.class, next.getClass());
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser may start only after background work, so the poll keeps the intent in a
        // one-element array the lambda can write to.
        assertTrue(Phone.waitFor(() -> (chooser[0] = shadowOf(next).getNextStartedActivity()) != null));
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom on home"));
        SharedPreferences reports = RuntimeEnvironment.getApplication().getSharedPreferences("error_report", Context.MODE_PRIVATE);
        assertEquals("", reports.getString("error_report_data", ""));
    }
}
