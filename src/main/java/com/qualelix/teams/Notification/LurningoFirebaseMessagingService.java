/*
 * Receives Firebase Cloud Messaging callbacks: each non-null incoming message goes to a new
 * MessageNotification, which posts it as a system notification, and each refreshed registration
 * token is printed, logged and saved through PrefrenceServices.
 */
package com.qualelix.teams.Notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lurningo.android.R;
import com.qualelix.teams.Utilities.PrefrenceServices;

public class LurningoFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null message is dropped without posting anything.
        if (remoteMessage != null) {
            sendNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        System.out.println(getString(R.string.refreshed_token) + refreshedToken);
        Log.e("token",refreshedToken);
        PrefrenceServices.getInstance().setFCMToken(refreshedToken);
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        new MessageNotification(this).sendNotification(remoteMessage);
    }

}
