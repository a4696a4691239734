package com.qualelix.teams.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonMethods {

    /**
     * Applies the language stored under "language" in "user_data" to the context's resources, or
     * the device language when none is stored. Call it before setContentView so the layout is
     * inflated in that language.
     */
    public static void setLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        String language = sp.getString("language", Locale.getDefault().getLanguage());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isConnectedToInternet(Context context, boolean showToast) {
        return Model.isConnectedToInternet(context, showToast);
    }

    /**
     * Seconds since the epoch, the unit of every timestamp column in the local database.
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Re-formats a date text from one pattern to another. Text that does not match fromPattern is
     * returned as it came.
     */
    public static String getDateInFormat(String date, String fromPattern, String toPattern) {
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }
}
