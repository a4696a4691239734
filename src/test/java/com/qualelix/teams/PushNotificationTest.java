/*
 * Robolectric tests that call the messaging service's callbacks directly. onMessageReceived gets a
 * built RemoteMessage, and the posted notification is read back from the shadow
 * NotificationManager by its tag and id 0. The saved intent inside its content PendingIntent shows
 * which activity a tap opens. A GoTo of "7" is expected to open MessagesActivity, and "2" to open
 * HomeActivity. onNewToken is checked through PrefrenceServices.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Activities.MessagesActivity;
import com.qualelix.teams.Notification.LurningoFirebaseMessagingService;
import com.qualelix.teams.Utilities.PrefrenceServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message is posted on the app's channel and opens the screen its GoTo names; a new token is kept. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void pushIsPostedWithPosterAndOpensMessages() {
        LurningoFirebaseMessagingService service = Robolectric.setupService(LurningoFirebaseMessagingService.class);
        // The message carries only data fields, with no notification payload, so the service
        // itself builds what is posted.
        service.onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("title", "New quiz").addData("detail", "The Sales basics quiz is open.")
                .addData("poster", "https://media.learnhub.example/files/quiz-poster.png").addData("GoTo", "7").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification("Rowan", 0);
        assertNotNull(posted);
        assertEquals("lurningo_channel", posted.getChannelId());
        assertEquals("New quiz", posted.extras.getString(Notification.EXTRA_TITLE));
        // The detail text is expected in the summary text extra, not the content text.
        assertEquals("The Sales basics quiz is open.", posted.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        assertNotNull(posted.extras.getParcelable(Notification.EXTRA_PICTURE)); // the poster, fetched from its host
        // getSavedIntent returns the Intent the PendingIntent was made from, so its component
        // names the screen a tap would open.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MessagesActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void pushWithAnUnlistedGoToOpensHome() {
        // No poster field is sent here, so this notification is posted without a fetched picture.
        Robolectric.setupService(LurningoFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("title", "Welcome").addData("detail", "Your team is ready.").addData("GoTo", "2").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification("Rowan", 0);
        assertNotNull(posted);
        assertEquals(HomeActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsKeptForRegistration() {
        Robolectric.setupService(LurningoFirebaseMessagingService.class).onNewToken("token-from-fcm-1");
        // The token is read back through PrefrenceServices, the same accessor the app uses.
        assertEquals("token-from-fcm-1", PrefrenceServices.getInstance().getFCMToken());
    }
}
