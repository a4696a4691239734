package com.qualelix.teams.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in learner as stored in "user_data" by the sign-in screens. The user id is kept in
 * memory once a stored one is found, for the application it was read in; invalidateValues drops it
 * on logout or a team switch, so the next call reads the preferences again. -1 means no user id is
 * stored.
 */
public class Values {

    private static long userId = -1L;
    private static Context userIdContext;

    private static SharedPreferences getUserData(Context context) {
        return context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public static long getUserId(Context context) {
        Context appContext = context.getApplicationContext();
        if (userId == -1L || userIdContext != appContext) {
            userId = getUserData(context).getLong("userid", -1L);
            userIdContext = appContext;
        }
        return userId;
    }

    /**
     * Empty when no number is stored.
     */
    public static String getMobileNumber(Context context) {
        return getUserData(context).getString("number", "");
    }

    public static String getEmailId(Context context) {
        return getUserData(context).getString("email", "");
    }

    /**
     * First and last name separated by a space; either one may be missing.
     */
    public static String getFullName(Context context) {
        SharedPreferences sp = getUserData(context);
        return (sp.getString("first_name", "") + " " + sp.getString("last_name", "")).trim();
    }

    public static void invalidateValues() {
        userId = -1L;
    }
}
