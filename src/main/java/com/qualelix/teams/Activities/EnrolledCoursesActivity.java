/*
 * Shows the learner's enrolled courses in a vertical list, first from the local SQLite cache and
 * then, when online, from the server. A server fetch writes each returned course to the database
 * and reloads the list from it, so the screen always shows database contents. Swipe-to-refresh
 * does not fetch courses directly: it uploads stored analytics, and only a successful upload
 * triggers a new course fetch and marks the analytics as uploaded. Both requests send the user and
 * team ids as JSON that is encrypted and hex-encoded into the query string. The adapter holds the
 * same list object that this activity fills in place.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lurningo.android.R;
import com.qualelix.teams.Adapters.MyCoursesAdapter;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.RootAnalytics;
import com.qualelix.teams.Redesign.EnrolledCourse;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PermissionHandler;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.RatingHandler;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrolledCoursesActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    MyCoursesAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is always cleared and refilled rather than
     * reassigned; a new list object would leave the adapter showing the old one.
     */
    ArrayList<EnrolledCourse> enrolledCoursesList;
    PermissionHandler permissionHandler;
    SQLiteHandler dbHandler;
    SharedPreferences sp;
    private SwipeRefreshLayout swipeContainer;
    ProgressBar progressBar;
    /**
     * Set to true only after a server response has been parsed and shown; being static, it keeps
     * its value across instances of this activity for the life of the process.
     */
    public static boolean checkedEnrolledCourses = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialize(), because getEnrolledCourses() and uploadAnalytics() read
        // the team id through PrefrenceServices.getInstance().
        PrefrenceServices.init(this);
        // Replaces the default handler for every thread in the process, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_enrolled_courses);
        initialize();
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.enrolled_courses_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.my_courses));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        permissionHandler = new PermissionHandler(this, this);
        dbHandler = new SQLiteHandler(this);
        recyclerView = findViewById(R.id.course_recycleview);
        progressBar = findViewById(R.id.pb_enrolled_loader);
        swipeContainer = findViewById(R.id.swipe_live_schedule);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        enrolledCoursesList = new ArrayList<>();
        adapter = new MyCoursesAdapter(this, enrolledCoursesList);
        recyclerView.setAdapter(adapter);
        sp = getSharedPreferences("user_data", MODE_PRIVATE);
        // The cached list is shown first, so there is something to see while the network request
        // runs; getEnrolledCourses() then shows the spinner only if this left the list empty.
        getAllCourses();
        new RatingHandler(this).showRatingDialogIfSuitable();
        // A refresh uploads analytics first; courses are refetched only from the upload's success
        // callback.
        swipeContainer.setOnRefreshListener(() -> {
            try {
                uploadAnalytics();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // When offline, the cached list from getAllCourses() is the only data shown.
        if (Model.isConnectedToInternet(this, false))
            getEnrolledCourses();
        swipeContainer.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // finishAffinity() closes this activity and those below it in the task, so the newly
        // started HomeActivity remains as the screen to return to.
        startActivity(new Intent(EnrolledCoursesActivity.this, HomeActivity.class));
        finishAffinity();
    }

    private void getAllCourses() {
        ArrayList<EnrolledCourse> courses = dbHandler.getEnrolledCourses();
        // A null or empty cache leaves the current list untouched, so an empty database never
        // wipes rows already on screen.
        if (courses != null && !courses.isEmpty()) {
            enrolledCoursesList.clear();
            enrolledCoursesList.addAll(courses);
            adapter.notifyDataSetChanged();
        }
    }

    private void showProgress(boolean show) {
        if (show)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    private void checkCourseAvailability() {
        LinearLayout noCourse = findViewById(R.id.card_no_courses);
        // Toggles the empty-state card; an empty list shows it.
        if (enrolledCoursesList.size() > 0) {
            noCourse.setVisibility(View.GONE);
        } else {
            noCourse.setVisibility(View.VISIBLE);
        }
    }

    public void getEnrolledCourses() {
        // Stops the swipe spinner, since this method is also reached from the analytics upload's
        // success path.
        swipeContainer.setRefreshing(false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            // The token is the MD5 of the user id followed by a fixed suffix, sent alongside the
            // ids.
            jsonObject.put("token", Model.getMD5(String.valueOf(Values.getUserId(this)) + "TOKEN_SALT_PLACEHOLDER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        // Stays empty if encryption throws; the exception is only logged.
        String hex = "";
        try {
            // The JSON payload is encrypted with a key derived from a fixed string, then
            // hex-encoded so it can be placed in the URL.
            byte[] encrypted = EncryptDecrypt.encryptMsg(data, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER"));
            hex = EncryptDecrypt.toHex(encrypted);

        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException |
                NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException |
                InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api.coursehub.example/api/teams/getLearnerEnrolledCourses?data=" + hex;
        // The spinner appears only when nothing is cached; for example, with 3 cached courses the
        // refresh happens silently behind the visible list.
        showProgress(enrolledCoursesList.isEmpty());
        JsonObjectRequest getCourses = new JsonObjectRequest(Request.Method.GET
                , url, response -> {
            ArrayList<EnrolledCourse> courseList = new ArrayList<>();
            try {
                JSONArray productList = response.getJSONArray("ProductList");
                // Stores the server's course count as a string, for example 5 products gives "5".
                PrefrenceServices.getInstance().setEnrolledCourseCount(String.valueOf(productList.length()));
                for (int i = 0; i < productList.length(); i++) {
                    EnrolledCourse course = new EnrolledCourse();
                    JSONObject object = productList.getJSONObject(i);
                    course.setDuration(object.getInt("Duration"));
                    course.setDeviceId(object.getString("ExpiryText"));
                    // The server's boolean is stored as 1 for activated and 0 otherwise.
                    course.setIsActivate(object.getBoolean("IsActivated") ? 1 : 0);
                    course.setImage(object.getString("ImageUrl"));
                    course.setType("C");
                    course.setCourseId(object.getInt("ProductId"));
                    course.setName(object.getString("ProductName"));
                    // A JSON null LMSCourseId is stored as 0.
                    if (!object.isNull("LMSCourseId"))
                        course.setLmsCourseId(object.getInt("LMSCourseId"));
                    else
                        course.setLmsCourseId(0);
                    // A missing key throws here and is caught below; because the database writes
                    // come after this loop, one bad item means no course from this response is
                    // saved.
                    course.setProgress(object.getInt("Progress"));
                    courseList.add(course);
                }
                // Each parsed course is written to the database, and the list is then rebuilt from
                // the database rather than from courseList alone.
                for (int j = 0; j < courseList.size(); j++) {
                    EnrolledCourse course = courseList.get(j);
                    dbHandler.addEnrolledCourse(course);
                }
                ArrayList<EnrolledCourse> courses = dbHandler.getEnrolledCourses();
                // An empty database result keeps the current rows, matching getAllCourses().
                if (!courses.isEmpty()) {
                    enrolledCoursesList.clear();
                    enrolledCoursesList.addAll(courses);
                }
                adapter.notifyDataSetChanged();
                checkCourseAvailability();
                checkedEnrolledCourses = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both success and a caught parse failure, so the spinner is always hidden
            // once a response arrives.
            showProgress(false);
        }, error -> {
            // On network failure the cached courses are reloaded and the empty-state card reflects
            // the current list.
            showProgress(false);
            checkCourseAvailability();
            getAllCourses();
        });
        // 20-second timeout with 0 retries, so each call makes a single attempt.
        getCourses.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(getCourses);
    }

    public void uploadAnalytics() throws JSONException {
        // Builds the POST body from RootAnalytics: the user id, device model, brand, OS release,
        // app version and the analytics and content-viewed records held in the database.
        Gson gson = new GsonBuilder().create();
        RootAnalytics rootAnalytics = new RootAnalytics();
        SharedPreferences sp = getSharedPreferences("user_data", MODE_PRIVATE);
        rootAnalytics.setUserid(sp.getLong("userid", 0));
        rootAnalytics.setModel(Build.MODEL);
        rootAnalytics.setBrand(Build.BRAND);
        rootAnalytics.setOS(Build.VERSION.RELEASE);
        rootAnalytics.setAppVersion(Model.getAppVersion(this));
        // Seconds rather than milliseconds, for example 1234567 ms becomes 1234.
        rootAnalytics.setTimestamp(System.currentTimeMillis() / 1000);
        rootAnalytics.setAnalytics(dbHandler.getAnalytics(this));
        rootAnalytics.setContentViewed(dbHandler.getReadAnalytics());
        String analytics = gson.toJson(rootAnalytics);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        String hex = "";
        try {
            byte[] encrypted = EncryptDecrypt.encryptMsg(data, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER"));
            hex = EncryptDecrypt.toHex(encrypted);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException |
                NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException |
                InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api.coursehub.example/api/teams/lmsSync?data=" + hex;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST
                , url, new JSONObject(analytics), response -> {
            swipeContainer.setRefreshing(false);
            try {
                // Success requires both iserror false and result equal to 1; a missing key throws
                // and is caught, counting as failure.
                if (response != null && !response.getBoolean("iserror") && response.getInt("result") == 1) {
                    getEnrolledCourses();
                    // Analytics are marked uploaded only on this success path; on error or failure
                    // nothing in the database changes.
                    dbHandler.setUploadedSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // A failed upload only stops the spinner; no course fetch follows.
            swipeContainer.setRefreshing(false);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }
}
