/*
 * Android service that, when started with a file path, either deletes that file or passes it to
 * Model.replaceHeader, as the DeleteVideo flag chooses, and then stops itself. It does all of this
 * work synchronously inside onStartCommand and cannot be bound.
 */
package com.qualelix.teams.Services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.qualelix.teams.Utilities.Model;

import java.io.File;

public class ClearContentService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            final String path = extras.getString("Path");
            boolean delete = extras.getBoolean("DeleteVideo");
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    // A missing DeleteVideo extra reads as false, so a request without the flag
                    // takes the replaceHeader branch.
                    if (delete)
                        file.delete();
                    else
                        Model.replaceHeader(this, path);
                }
            }
        }
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
