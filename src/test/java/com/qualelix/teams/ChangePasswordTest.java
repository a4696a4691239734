/*
 * Walks one learner through a password change from the settings screen: after sign-in it waits for
 * the stored user name, confirms the change dialog, asks for an OTP, verifies it and sets a new
 * password, ending on the login screen with the success toast. The password is set back to its old
 * value so other tests can still sign in as this learner.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.LoginActivity;
import com.qualelix.teams.Activities.ResetPassword;
import com.qualelix.teams.Utilities.PrefrenceServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings → change password → send OTP → verify → new password (set back to the same one). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void settingsChangesThePasswordThroughAnOtp() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        // The wait makes sure the sign-in answer has stored the user name before settings is
        // opened.
        assertTrue(Phone.waitFor(() -> !PrefrenceServices.getInstance().getUserName().isEmpty()));
        home.findViewById(R.id.Setting).performClick();
        Activity settings = Phone.follow(home);
        settings.findViewById(R.id.manage_changes_password).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity otp = Phone.follow(settings);
        otp.findViewById(R.id.otp_resend).performClick();
        // The verify button only shows once the OTP has been sent.
        assertTrue(Phone.waitFor(() -> otp.findViewById(R.id.otp_register).getVisibility() == View.VISIBLE));
        ForgotPasswordTest.type(otp, R.id.otp_otp, "482913");
        otp.findViewById(R.id.otp_register).performClick();
        Activity reset = Phone.follow(otp);
        assertEquals(ResetPassword.class, reset.getClass());
        ForgotPasswordTest.type(reset, R.id.reset_password, "asha@123");
        ForgotPasswordTest.type(reset, R.id.reset_confirm_password, "asha@123");
        reset.findViewById(R.id.reset_submit).performClick();
        // After the change the learner is sent back to the login screen.
        assertEquals(LoginActivity.class, Phone.follow(reset).getClass());
        assertEquals(reset.getString(R.string.password_changed_successfully), ShadowToast.getTextOfLatestToast());
    }
}
