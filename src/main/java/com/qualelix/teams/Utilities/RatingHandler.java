package com.qualelix.teams.Utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the learner to rate the app in the store. ApplicationController counts in
 * "app_uses_count" how often the app has been left; once that reaches USES_BEFORE_ASKING the
 * dialog is suitable, unless the learner has already rated or declined ("app_rated"). "Later"
 * starts the count again. Logout removes the count, so a new sign-in counts from zero.
 */
public class RatingHandler {

    private static final int USES_BEFORE_ASKING = 10;

    private Context mContext;
    private SharedPreferences sp;

    public RatingHandler(Context context) {
        this.mContext = context;
        this.sp = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public void showRatingDialogIfSuitable() {
        if (!sp.getBoolean("app_rated", false) && sp.getInt("app_uses_count", 0) >= USES_BEFORE_ASKING) {
            showRatingDialog();
        }
    }

    public void showRatingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Rate this app");
        builder.setMessage("If you enjoy learning with this app, please take a moment to rate it. Thank you for your support!");
        builder.setPositiveButton("Rate now", (dialog, which) -> {
            sp.edit().putBoolean("app_rated", true).apply();
            openStorePage();
        });
        builder.setNeutralButton("Later", (dialog, which) -> sp.edit().putInt("app_uses_count", 0).apply());
        builder.setNegativeButton("No, thanks", (dialog, which) -> sp.edit().putBoolean("app_rated", true).apply());
        builder.create().show();
    }

    /**
     * The store app when one is installed, else its web page.
     */
    private void openStorePage() {
        String packageName = mContext.getPackageName();
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
