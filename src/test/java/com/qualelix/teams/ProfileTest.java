/*
 * Robolectric tests of what the app stores about a signed-in learner. Each test signs in through
 * the Phone helper, then checks values in the "user_data" shared preferences or in
 * PrefrenceServices. The picture tests drive the home screen's profile image through the crop
 * screen by hand. Each activity result is passed from one activity to the next using the recorded
 * intent that started it. One test crops a real PNG, and the other gives the crop screen a file
 * that does not exist.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.Introduction_Activity;
import com.qualelix.teams.Notification.LurningoFirebaseMessagingService;
import com.qualelix.teams.Utilities.PrefrenceServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Login record and profile flags, push token and learner flags, new profile picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Opens the same "user_data" preference file the app writes, so assertions read the stored
     * values directly rather than through the app's accessors.
     */
    private static SharedPreferences userData() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    @Test
    public void signInRecordsLoginAndStoresProfileFlags() {
        Phone.signIn("ravi.kumar", "ravi@123");
        // The assertion passes only once both hold together: the static updateLearner flag on
        // Introduction_Activity is false and the video-seek setting is true.
        assertTrue(Phone.waitFor(() -> !Introduction_Activity.updateLearner && PrefrenceServices.getInstance().getVideoSeekDisable()));
        assertEquals("ravi.kumar", PrefrenceServices.getInstance().getUserName());
        assertFalse(PrefrenceServices.getInstance().getScreenShotEnable());
    }

    @Test
    public void pushTokenIsSentAndLearnerFlagsStored() {
        // The service is created and handed a token before sign-in, so the sign-in that follows
        // already has a token stored.
        Robolectric.setupService(LurningoFirebaseMessagingService.class).onNewToken("fcm-token-1001");
        Phone.signIn("asha.rao", "asha@123");
        assertTrue(Phone.waitFor(() -> userData().getBoolean("isTLConnectUser", false)));
        // The default is true, so this fails if the key is missing as well as when it is stored as
        // true.
        assertFalse(userData().getBoolean("isNETAPPUser", true));
    }

    @Test
    public void croppedPictureIsUploadedAndKept() throws Exception {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        home.findViewById(R.id.civ_home_profile).performClick();
        // The click starts the crop screen for a result; this recorded intent is used both to
        // start that screen and later to deliver its result back to home.
        ShadowActivity.IntentForResult cropStart = shadowOf(home).getNextStartedActivityForResult();
        Activity crop = Phone.start(cropStart.intent);
        // The crop screen in turn asks for a picture, expected to be an ACTION_GET_CONTENT
        // request.
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A real 60 by 40 PNG is written into the crop screen's cache directory, so the file URI
        // given as the pick result points at decodable image data.
        File photo = new File(crop.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3c828b);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file as the picker's answer; the crop button then finishes the crop screen
        // with a result, which is handed on to home as the system would.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop.findViewById(R.id.bt_crop).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(home).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The stored path is expected to contain "/files/profile-1001-"; an empty default keeps
        // contains from failing on a missing key.
        assertTrue(Phone.waitFor(() -> userData().getString("profile_pic_path", "").contains("/files/profile-1001-")));
        assertEquals(home.getString(R.string.picture_uploaded_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCropShowsToast() {
        Activity home = Phone.signIn("asha.rao", "asha@123");
        home.findViewById(R.id.civ_home_profile).performClick();
        ShadowActivity.IntentForResult cropStart = shadowOf(home).getNextStartedActivityForResult();
        Activity crop = Phone.start(cropStart.intent);
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        // A URI for a file that does not exist is returned as the pick, and no crop click follows.
        // Whatever result the crop screen has set is passed to home, which is expected to toast a
        // message starting with "Cropping failed".
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///no/such/photo.png")));
        shadowOf(home).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed"));
    }
}
