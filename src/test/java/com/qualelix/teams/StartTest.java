package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Utilities.EncryptDecrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher routes a signed-in learner to Home, and takes a referral from its "Data" extra. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent launch(String number) throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String json = "{\"name\":\"Asha Rao\",\"number\":\"" + number + "\",\"email\":\"asha.rao@acme.example\",\"yuluid\":\"Y-7\",\"from\":\"yulu\"}";
        if (number != null)
            intent.putExtra("Data", EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(json, EncryptDecrypt.generateKey("REFERRAL_KEY_PLACEHOLDER"))));
        return intent;
    }

    @Test
    public void signedInLearnerOpensOnHome() throws Exception {
        Phone.signIn("ravi.kumar", "ravi@123");
        Activity login = Phone.follow(Phone.start(launch(null)));
        assertEquals(HomeActivity.class, Phone.follow(login).getClass());
    }

    @Test
    public void referralFromTheLaunchSignsTheNumberIn() throws Exception {
        Activity login = Phone.follow(Phone.start(launch("9876543210")));
        assertEquals(HomeActivity.class, Phone.follow(login).getClass());
    }

    @Test
    public void shortReferralNumberIsRefused() throws Exception {
        Phone.start(launch("98765"));
        assertEquals(context.getString(R.string.invalid_mobile_number), ShadowToast.getTextOfLatestToast());
        assertFalse(context.getSharedPreferences("referral_pref", Context.MODE_PRIVATE).getBoolean("has_referrer", false));
    }
}
