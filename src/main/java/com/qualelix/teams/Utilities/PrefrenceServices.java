package com.qualelix.teams.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Team and account settings kept in their own SharedPreferences file. init must run before
 * getInstance; a later init with the same application keeps the instance. The sign-out code clears "user_data"
 * key by key and resets the values here through the setters, so nothing in this file is removed by
 * a logout on its own.
 */
public class PrefrenceServices {

    private static final String PREFS_NAME = "teams_preferences";

    private static final String TEAM_ID = "team_id";
    private static final String TEAM_CODE = "team_code";
    private static final String TEAM_NAME = "team_name";
    private static final String SUPPORT_EMAIL = "support_email";
    private static final String ENROLLED_COURSE_TEAMS = "enrolled_course_teams";
    private static final String ZOOM_RESPONSE = "zoom_response";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String USER_NAME = "user_name";
    private static final String VIDEO_SEEK_DISABLE = "video_seek_disable";
    private static final String SCREENSHOT_ENABLE = "screenshot_enable";
    private static final String IS_FIRST_TIME = "is_first_time";
    private static final String GENDER = "gender";
    private static final String CONCURRENT_LOGIN_ENABLED = "concurrent_login_enabled";
    private static final String ENROLLED_COURSE_COUNT = "enrolled_course_count";

    private static PrefrenceServices instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PrefrenceServices(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new PrefrenceServices(appContext);
        }
    }

    public static PrefrenceServices getInstance() {
        return instance;
    }

    /**
     * An empty team id means no team is selected; HomeActivity signs the user out on it.
     */
    public String getTeamId() {
        return preferences.getString(TEAM_ID, "");
    }

    public void setTeamId(String teamId) {
        preferences.edit().putString(TEAM_ID, teamId).apply();
    }

    public String getTeamCode() {
        return preferences.getString(TEAM_CODE, "");
    }

    public void setTeamCode(String code) {
        preferences.edit().putString(TEAM_CODE, code).apply();
    }

    public String getTeamName() {
        return preferences.getString(TEAM_NAME, "");
    }

    public void setTeamName(String name) {
        preferences.edit().putString(TEAM_NAME, name).apply();
    }

    /**
     * Empty when the team has none; callers then use their own fallback address.
     */
    public String getSupportEmail() {
        return preferences.getString(SUPPORT_EMAIL, "");
    }

    public void setSupportEmail(String email) {
        preferences.edit().putString(SUPPORT_EMAIL, email).apply();
    }

    /**
     * The JSON array text of the teams the learner is enrolled in, as the server sent it.
     */
    public String getEnrolledCourseTeams() {
        return preferences.getString(ENROLLED_COURSE_TEAMS, "");
    }

    public void setEnrolledCourseTeams(String json) {
        preferences.edit().putString(ENROLLED_COURSE_TEAMS, json).apply();
    }

    /**
     * The last live session list (JSON array text) shown before the next load finishes.
     */
    public String getZoomResponse() {
        return preferences.getString(ZOOM_RESPONSE, "");
    }

    public void setZoomResponse(String json) {
        preferences.edit().putString(ZOOM_RESPONSE, json).apply();
    }

    public String getFCMToken() {
        return preferences.getString(FCM_TOKEN, "");
    }

    public void setFCMToken(String token) {
        preferences.edit().putString(FCM_TOKEN, token).apply();
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, "");
    }

    public void setUserName(String name) {
        preferences.edit().putString(USER_NAME, name).apply();
    }

    public boolean getVideoSeekDisable() {
        return preferences.getBoolean(VIDEO_SEEK_DISABLE, false);
    }

    public void setVideoSeekDisable(boolean disable) {
        preferences.edit().putBoolean(VIDEO_SEEK_DISABLE, disable).apply();
    }

    /**
     * Holds the server's isScreenShotDisabled flag: true makes every resumed screen secure.
     */
    public boolean getScreenShotEnable() {
        return preferences.getBoolean(SCREENSHOT_ENABLE, false);
    }

    public void setScreenShotEnable(boolean enable) {
        preferences.edit().putBoolean(SCREENSHOT_ENABLE, enable).apply();
    }

    /**
     * True until something stores false; a stored false signs the user out at HomeActivity.
     */
    public boolean getIsFirstTime() {
        return preferences.getBoolean(IS_FIRST_TIME, true);
    }

    public void setIsFirstTime(boolean firstTime) {
        preferences.edit().putBoolean(IS_FIRST_TIME, firstTime).apply();
    }

    public void setGender(String gender) {
        preferences.edit().putString(GENDER, gender).apply();
    }

    public void setConcurrentLoginEnabled(boolean enabled) {
        preferences.edit().putBoolean(CONCURRENT_LOGIN_ENABLED, enabled).apply();
    }

    public void setEnrolledCourseCount(String count) {
        preferences.edit().putString(ENROLLED_COURSE_COUNT, count).apply();
    }
}
