/*
 * Covers password recovery from login's forgot link through the OTP screen to ResetPassword and
 * back to login. There the old password is refused and the new one reaches HomeActivity. Two more
 * tests start the OTP screen directly with the bundle the forgot path passes. One checks that a
 * wrong code gets the invalid_otp toast and no next screen. The other advances the main looper
 * past the resend countdown.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Activities.LoginActivity;
import com.qualelix.teams.Activities.OTPActivity;
import com.qualelix.teams.Activities.ResetPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Forgot password → OTP → new password; a wrong OTP is refused; resend after the countdown. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Sets the text straight on the field, with no key events, so text watchers fire but no typing
     * is simulated.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The OTP screen as the forgot screen opens it. */
    static Activity otpScreen(String username, String mobile) {
        // The username is stored under Number and the mobile under UserName, and from is FORGOT as
        // on the forgot path.
        Bundle b = new Bundle();
        b.putString("from", "FORGOT");
        b.putString("Number", username);
        b.putString("UserName", mobile);
        return Phone.start(new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class).putExtra("b", b));
    }

    @Test
    public void otpLetsTheLearnerSetANewPassword() {
        Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.forgot).performClick();
        Activity forgot = Phone.follow(login);
        // the first open asks for SMS reading (the system's permission screen), so the OTP can be read automatically
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(forgot).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request shows up as a started activity; taking it here keeps it from
        // being read as the next screen.
        shadowOf(forgot).getNextStartedActivity();
        type(forgot, R.id.forgot_number, "meera.nair");
        forgot.findViewById(R.id.forgot_reset).performClick();
        Activity otp = Phone.follow(forgot);
        type(otp, R.id.otp_otp, "246810");
        otp.findViewById(R.id.otp_register).performClick();
        Activity reset = Phone.follow(otp);
        assertEquals(ResetPassword.class, reset.getClass());
        type(reset, R.id.reset_password, "meera@456");
        type(reset, R.id.reset_confirm_password, "meera@456");
        reset.findViewById(R.id.reset_submit).performClick();
        Activity again = Phone.follow(reset);
        assertEquals(LoginActivity.class, again.getClass());

        // The old password must now get the invalid toast and start nothing, which shows the reset
        // took effect.
        type(again, R.id.password, "meera@123");
        again.findViewById(R.id.login).performClick();
        assertTrue(Phone.waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(again).getNextStartedActivity());
        type(again, R.id.password, "meera@456");
        again.findViewById(R.id.login).performClick();
        assertEquals(HomeActivity.class, Phone.follow(again).getClass());
    }

    @Test
    public void wrongOtpIsRefused() {
        Activity otp = otpScreen("ravi.kumar", "9123456780");
        type(otp, R.id.otp_otp, "000000");
        otp.findViewById(R.id.otp_register).performClick();
        assertTrue(Phone.waitFor(() -> otp.getString(R.string.invalid_otp).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void resendWorksAfterItsCountdown() {
        Activity otp = otpScreen("ravi.kumar", "9123456780");
        TextView resend = otp.findViewById(R.id.otp_resend);
        // Resend stays disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // Advancing the main looper 61 seconds runs the countdown's posted work to its end. The
        // label then reads resend_otp, and a click disables it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(otp.getString(R.string.resend_otp), resend.getText().toString());
        resend.performClick();
        assertTrue(Phone.waitFor(() -> !resend.isEnabled()));
    }
}
