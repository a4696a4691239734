/*
 * Opens LoginActivity and sends an install-referrer broadcast whose referrer extra is JSON,
 * encrypted with EncryptDecrypt and hex-encoded. The next activity the login screen starts is
 * expected to be HomeActivity.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Activities.LoginActivity;
import com.qualelix.teams.Utilities.EncryptDecrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An install-referrer broadcast reaches the open login screen, which signs the number in. */
@RunWith(RobolectricTestRunner.class)
public class ReferralLoginTest {

    @Test
    public void installReferrerSignsTheLearnerIn() throws Exception {
        Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        String json = "{\"name\":\"Ravi Kumar\",\"number\":\"9123456780\",\"email\":\"ravi.kumar@acme.example\",\"yuluid\":\"Y-9\",\"from\":\"yulu\"}";
        // setPackage limits the broadcast to this app's package, so only its own receivers get it.
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(login.getPackageName());
        // The JSON is encrypted with a key from generateKey, then hex-encoded, so the extra
        // travels as a plain hex string.
        referral.putExtra("referrer", EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(json, EncryptDecrypt.generateKey("REFERRER_KEY_PLACEHOLDER"))));
        RuntimeEnvironment.getApplication().sendBroadcast(referral);
        assertEquals(HomeActivity.class, Phone.follow(login).getClass());
    }
}
