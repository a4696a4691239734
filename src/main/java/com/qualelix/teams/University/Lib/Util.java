/*
 * Gives the university module the linked accounts read from the SQLite database, and string
 * settings kept in one private SharedPreferences file named by PREFS_NAME.
 */
package com.qualelix.teams.University.Lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Redesign.UniversityDetails;

import java.util.ArrayList;

public class Util {

    public static String PREFS_NAME = "UNIVERSITY_DATA";

    public static ArrayList<UniversityDetails> getAccounts(Context context) {
        return new SQLiteHandler(context).getUniversityDetails();
    }

    /**
     * Saves the key and value.
     *
     * @param context
     * @param key
     * @param value
     * @return whether the save succeeded
     */
    public static boolean savePref(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the returned flag reports whether the value actually
        // reached storage.
        return editor.commit();
    }

    public static String loadPref(Context context, String key) {
        // A missing key yields "0", while a null context yields an empty string, so callers can
        // tell the two cases apart.
        String data = "0";
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            data = settings.getString(key, data);
        } else
            data = "";
        return data;
    }
}
