package com.qualelix.teams.Utilities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lurningo.android.R;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Interfaces.Account;
import com.qualelix.teams.Model.Job;
import com.qualelix.teams.Quiz.ContentType;
import com.qualelix.teams.Redesign.EnrolledCourse;
import com.qualelix.teams.Redesign.UniversityDetails;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Process-wide state of the signed-in learner and small helpers shared by the screens.
 * HomeActivity fills the user fields from "user_data" when it starts.
 */
public class Model {

    /**
     * -1 marks that no user id is known.
     */
    public static long USER_ID = -1L;
    public static String EMAIL_ID = "";
    public static String MOBILE_NUMBER = "";
    public static String firstName = "";
    public static String lastName = "";
    /**
     * Folder that holds offline course files, named by the MD5 of their course id.
     */
    public static String appPath = "";
    public static ArrayList<Job> jobList;

    /**
     * The subject whose content is open; 0 when none is.
     */
    private static int subjectId;

    private static final int HEADER_SIZE = 1024;
    private static final String HEADER_MARK = "HDR-MOVED";

    /**
     * Lower-case hex of the MD5 of the text, 32 characters.
     */
    public static String getMD5(String input) {
        return EncryptDecrypt.toHex(EncryptDecrypt.getMD5(input));
    }

    /**
     * With showToast, a missing connection is also told to the user.
     */
    public static boolean isConnectedToInternet(Context context, boolean showToast) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = networkInfo != null && networkInfo.isConnected();
        if (!connected && showToast) {
            Toast.makeText(context, R.string.please_check_your_internet_connection_and_try_again, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * The installed version name, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Numeric type sent with analytics. Category 1 maps an enrolled course type ("C" course,
     * "U" university, "M" merchandise) to 1, 2 or 3; category 2 maps a file extension to its
     * ContentType id. Anything else gives 0, which marks an unknown type.
     */
    public static int getTypeId(int category, String typeName) {
        if (typeName == null) return 0;
        String type = typeName.trim().toLowerCase();
        if (category == 1) {
            switch (type) {
                case "c":
                    return Account.COURSE;
                case "u":
                    return Account.UNIVERSITY;
                case "m":
                case "merchandise":
                    return 3;
                default:
                    return 0;
            }
        } else if (category == 2) {
            switch (type) {
                case "mp4":
                case "3gp":
                case "mkv":
                case "webm":
                case "avi":
                case "mov":
                case "m4v":
                    return ContentType.VIDEO;
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "bmp":
                case "webp":
                    return ContentType.IMAGE;
                case "html":
                case "htm":
                    return ContentType.HTML;
                case "txt":
                    return ContentType.TEXT;
                case "pdf":
                case "doc":
                case "docx":
                case "ppt":
                case "pptx":
                case "xls":
                case "xlsx":
                case "zip":
                    return ContentType.FILE;
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Used when the learner has chosen no folder of their own: app storage on the external card,
     * or internal storage when there is none. The chosen folder is recorded as "applocation" in
     * "user_data", as HomeActivity does for a user-defined path.
     */
    public static void setStoragePath(Context context) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) folder = context.getFilesDir();
        folder.mkdirs();
        appPath = folder.getAbsolutePath();
        SharedPreferences sp = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        sp.edit().putString("applocation", appPath).apply();
    }

    /**
     * Hides the header of a media file played from local storage so that it does not play outside
     * the app: the first HEADER_SIZE bytes are copied to the end of the file behind HEADER_MARK and
     * replaced by zeros. A file that already ends with the mark is left alone, so a second call
     * (the player's completion and ClearContentService both call it) changes nothing more.
     */
    public static void replaceHeader(Context context, String path) {
        byte[] mark = HEADER_MARK.getBytes(StandardCharsets.UTF_8);
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            long length = file.length();
            if (length >= mark.length) {
                byte[] tail = new byte[mark.length];
                file.seek(length - mark.length);
                file.readFully(tail);
                if (Arrays.equals(tail, mark)) return;
            }
            byte[] header = new byte[(int) Math.min(HEADER_SIZE, length)];
            file.seek(0);
            file.readFully(header);
            file.seek(length);
            file.write(header);
            file.write(mark);
            file.seek(0);
            file.write(new byte[header.length]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getSubjectId() {
        return subjectId;
    }

    /**
     * Every account of the learner that has a dashboard: university accounts first, then the
     * enrolled courses, each course carried as a UniversityDetails with its name as the course
     * name.
     */
    public static ArrayList<UniversityDetails> getDashBoardAccountsList(Context context) {
        ArrayList<UniversityDetails> list = new ArrayList<>();
        for (Account account : new SQLiteHandler(context).getAccounts(3)) {
            if (account instanceof UniversityDetails) {
                list.add((UniversityDetails) account);
            } else if (account instanceof EnrolledCourse) {
                EnrolledCourse course = (EnrolledCourse) account;
                UniversityDetails details = new UniversityDetails();
                details.setCourseId(course.getCourseId());
                details.setUniversityCourseName(course.getName());
                details.setUniversityId(course.getUniversityId());
                details.setUniversityUserId(course.getUniversityUserId());
                details.setBatchId(course.getBatchId());
                details.setUniversityName(course.getUniversityName());
                list.add(details);
            }
        }
        return list;
    }

    /**
     * Shows the fragment in the host's home_layout and puts it on the back stack, so back from a
     * later fragment returns to it.
     */
    public static void setFragment(Activity activity, Fragment fragment, String tag) {
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.home_layout, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
