package com.qualelix.teams.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permission checks. The answer to a request arrives in the activity's
 * onRequestPermissionsResult, which can pass it to hasGrantedAllPermissions. Only an Activity can
 * ask the user, so with any other callback context the check just reports what is granted.
 */
public class PermissionHandler {

    private Context mContext;
    private Context callback;

    public PermissionHandler(Context context, Context callback) {
        this.mContext = context;
        this.callback = callback;
    }

    /**
     * True when every permission is already granted. Otherwise asks for the missing ones under
     * requestCode and returns false.
     */
    public boolean checkPermissions(int requestCode, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;
        if (callback instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) callback, missing.toArray(new String[0]), requestCode);
        }
        return false;
    }

    /**
     * An empty result (the request was interrupted) counts as not granted.
     */
    public boolean hasGrantedAllPermissions(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
