// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served). Own code
// written from its caller (Activities/YoutubePlayerActivity.onInitializationFailure). The plain
// player always initializes, so there is only the success value and no failure is ever handed out.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    /** A dialog telling the result; the request code is the one its activity result would carry. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
