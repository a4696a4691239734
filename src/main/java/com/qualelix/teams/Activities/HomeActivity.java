/*
 * Builds the home screen of a learning app. It stacks cards (shortcuts, last module, next content,
 * a course progress chart, events, certificate) into homeLayout from local SQLite data, under a
 * collapsing header that swaps the status bar color. onCreate parses the stored team list and then
 * calls initialize, which wires the views, may force a logout when stored team or first-time state
 * is missing, and queues calls for the FCM token, the learner log and basic user info. onResume
 * refreshes the live session badge, course progress, the analytics upload and the Play in-app
 * update checks. Most requests send an encrypted hex payload in a data query parameter through a
 * shared Volley queue with one attempt and no retries. The ad field is shared by all dialogs, and
 * switching teams stores the choice, wipes course data and restarts this activity.
 */
package com.qualelix.teams.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomProgressDialog;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Events.ChooseDateTimeActivity;
import com.qualelix.teams.Model.CourseContentAnalytics;
import com.qualelix.teams.Model.CourseModule;
import com.qualelix.teams.Model.RootAnalytics;
import com.qualelix.teams.Model.TeamsCode;
import com.qualelix.teams.Model.ZOOMLive;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.CommonMethods;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PermissionHandler;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;
import com.qualelix.teams.analyitcs.EnrolledCourseAnalytics;
import com.qualelix.teams.cropImage.CropImage;
import com.qualelix.teams.cropImage.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields because click listeners, Volley callbacks and the blink thread all read it
 * after the method that set it has returned.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Filled by loadCourseProgress. The first view shows the stored course's progress percentage.
     * The second shows the stored course name and becomes visible only once a progress value
     * arrives.
     */
    CustomTextView tv_home_lurn_points_count, txt_course_name;

    private Context mContext;
    public final int CHOOSE_PROFILE = 107;
    /**
     * True while the app bar is collapsed far enough to show home_header. The offset listener
     * flips it only when the state changes, so the status bar color is set once per transition
     * rather than on every scroll frame. It is also passed to CommonMethods.isConnectedToInternet
     * by the live-connect shortcut.
     */
    private boolean transparentToolbar;
    private LinearLayout homeLayout;
    private SQLiteHandler dbHandler;
    /**
     * Holds whichever dialog was created last. The coming-soon, what's-new and team dialogs all
     * assign it, so each of their dismiss calls closes the most recently created dialog.
     */
    private AlertDialog ad;
    private SharedPreferences sp;
    private PermissionHandler permissionHandler;
    private CustomTextView home_header;
    /**
     * Request codes handed to permissionHandler.checkPermissions, one per feature that needs
     * runtime permissions.
     */
    public static final int COURSES_PERMISSIONS = 401;
    public static final int ILT_PERMISSIONS = 402;
    public static final int VIDEO_PERMISSIONS = 411;
    /**
     * Storage and calendar permissions requested together for the courses shortcut, the
     * instructor-led shortcut and the events card.
     */
    String[] storage_permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
    /**
     * Teams parsed from the stored enrolled-team JSON in onCreate. More than one entry makes the
     * what's-new OK button open the team picker.
     */
    ArrayList<TeamsCode> list;
    private static final String PRIMARY_DARK_COLOR = "#3C828B";
    private static final String DARK_COLOR = "#333333";
    /**
     * The live badge views. parseDataZoomNew shows layout_live and blinks tv_live_circle on
     * live_thread when a session with ZoomStatus 2 comes back.
     */
    LinearLayout layout_live;
    CustomTextView tv_live_circle;
    Thread live_thread;
    /**
     * Static, so it outlives this instance. It is set as soon as the FCM and status request has
     * been queued, not when that request succeeds.
     */
    public static boolean networkRelatedThingsUpdated;
    /**
     * Non-cancelable progress dialog, shown only while setDefaultTeamStatus waits for the server.
     */
    CustomProgressDialog pd;
    /**
     * Kept so showToast can cancel the previous toast before showing the next one.
     */
    private Toast toast;
    /**
     * Back-press state. 0 means the next press only warns, and 1 means it exits. onResume resets
     * it to 0.
     */
    int exitCode = 0;
    /**
     * Loop condition of the blink thread. Clearing it ends the loop after the current sleep.
     */
    boolean showLiveCircle = false;

    /**
     * Shows a transparent-background dialog with the given image, header and description
     * resources. Visit opens ILTActivity and then dismisses. Close only dismisses. Both buttons
     * call dismiss on the shared ad field, so this dialog must still be the latest one assigned to
     * it.
     */
    private void showComingSoonDialog(int imageRes, int headerRes, int descriptionRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_coming_soon, null);
        CustomTextView tv_header = view.findViewById(R.id.tv_coming_soon_header);
        CustomTextView tv_desc = view.findViewById(R.id.tv_coming_soon_desc);
        ImageView iv_image = view.findViewById(R.id.iv_coming_soon_image);
        ImageView iv_close = view.findViewById(R.id.iv_coming_soon_close);
        TextView visit = view.findViewById(R.id.Visit);
        iv_close.setOnClickListener(v -> ad.dismiss());
        visit.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ILTActivity.class);
            startActivity(intent);
            ad.dismiss();
        });
        Glide.with(this).load(imageRes).into(iv_image);
        tv_header.setText(headerRes);
        tv_desc.setText(descriptionRes);
        builder.setView(view);
        ad = builder.create();
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ad.show();
    }

    /**
     * The order of steps matters. The crash handler is installed first so later failures reach it.
     * PrefrenceServices is initialised before its stored team list is read. list is created and
     * filled before initialize, whose what's-new dialog reads it. mContext is set before
     * initialize because checkErrorReport and showToast use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(HomeActivity.this));
        PrefrenceServices.init(this);
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_home);
        setStatusBarColor(DARK_COLOR);
        setTheme(R.style.LightTheme);
        PrefrenceServices.init(this);
        pd = new CustomProgressDialog(this);
        pd.setMessage(getString(R.string.please_wait));
        pd.setCancelable(false);
        list = new ArrayList<>();
        parseDataNewTeams(PrefrenceServices.getInstance().getEnrolledCourseTeams());
        mContext = this;
        initialize();
    }


    CircleImageView civ_profile;
    ImageView settings;
    /**
     * One listener serves all six shortcut views and dispatches on view id. It reads
     * micro_permissions, which is declared further down. That works because the field is only read
     * when a click happens, after the instance has been fully constructed.
     */
    View.OnClickListener shortCutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.home_learning_shortcut:
                    // Opens enrolled courses only when checkPermissions reports every listed
                    // permission granted. Otherwise nothing opens, and because
                    // onRequestPermissionsResult only calls super, the user has to tap again after
                    // granting.
                    if (permissionHandler.checkPermissions(COURSES_PERMISSIONS, storage_permissions)) {
                        Intent intent = new Intent(HomeActivity.this, EnrolledCoursesActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.home_live_connect_shortcut:
                    // Live sessions need RECORD_AUDIO and a connection. A missing permission and a
                    // missing connection each get their own toast.
                    if (permissionHandler.checkPermissions(VIDEO_PERMISSIONS, micro_permissions)) {
                        boolean internet = CommonMethods.isConnectedToInternet(HomeActivity.this, transparentToolbar);
                        if (internet) {
                            Intent intent = new Intent(HomeActivity.this, LiveSessionActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.active_internet_connection));
                        }
                    } else {
                        showToast(getString(R.string.app_permission_internet_zoom));
                    }
                    break;
                // sendSupport opens a mail chooser with a support template. The Analytics and
                // Messages shortcuts open their screens without permission checks.
                case R.id.home_help_shortcut:
                    sendSupport();
                    break;
                case R.id.home_Analytics_shortcut:
                    Intent i = new Intent(HomeActivity.this, AnalyitcsActivity.class);
                    startActivity(i);
                    break;
                case R.id.home_message_shortcut:
                    Intent im = new Intent(HomeActivity.this, MessagesActivity.class);
                    startActivity(im);
                    break;

                case R.id.home_ilt_shortcut:
                    // The instructor-led shortcut uses the same storage and calendar check as
                    // courses, under its own request code.
                    if (permissionHandler.checkPermissions(ILT_PERMISSIONS, storage_permissions)) {
                        Intent it = new Intent(HomeActivity.this, ILTActivity.class);
                        startActivity(it);
                    }
                    break;
            }
        }
    };

    private boolean comeFromPayment = false;
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to the Play update flow. onActivityResult lets only super handle it.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Created afresh by checkForAppUpdate on every resume, and released by
     * unregisterInstallStateUpdListener.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Set by loadCourseProgress: the ProductId preferences, and the enrolled-course record looked
     * up from the id stored there.
     */
    SharedPreferences productIdPrefs;
    CourseContentAnalytics course;

    /**
     * Called once from onCreate, after setContentView, so every findViewById here resolves against
     * activity_home.
     */
    private void initialize() {

        sp = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        civ_profile = findViewById(R.id.civ_home_profile);
        settings = findViewById(R.id.Setting);
        // A stored path that does not start with http is treated as a local file and loaded
        // through a file Uri, with user2 as the error image. Any other path is fetched as a URL,
        // with user2 as the placeholder. With no stored path, the view keeps whatever image the
        // layout gives it.
        String profilePicPath = sp.getString("profile_pic_path", null);
        if (profilePicPath != null && !profilePicPath.isEmpty()) {
            if (!profilePicPath.startsWith("http")) {
                Glide.with(HomeActivity.this).load(Uri.fromFile(new File(profilePicPath))).error(R.drawable.user2).into(civ_profile);
            } else {
                Glide.with(HomeActivity.this).load(profilePicPath).placeholder(R.drawable.user2).into(civ_profile);
            }

        }

        // dbHandler, permissionHandler and homeLayout must be assigned before setUpHomeCards. That
        // method reads the database, attaches listeners that call checkPermissions, and adds cards
        // to homeLayout.
        dbHandler = new SQLiteHandler(this);
        permissionHandler = new PermissionHandler(this, this);
        CustomTextView userName = findViewById(R.id.tv_home_name);
        userName.setText(Values.getFullName(this));
        CustomTextView institute_name = findViewById(R.id.tv_home_institute_name);
        institute_name.setText(PrefrenceServices.getInstance().getTeamName());

        NestedScrollView nestedScrollView = findViewById(R.id.home_nested_scroll_view);
        homeLayout = findViewById(R.id.home_layout);
        home_header = findViewById(R.id.home_header);
        AppBarLayout home_app_bar = findViewById(R.id.home_app_bar);
        tv_home_lurn_points_count = findViewById(R.id.tv_home_lurn_points_count);
        txt_course_name = findViewById(R.id.txt_course_name);

        home_app_bar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Compares the collapse distance with the full scroll range. With a range of 500, an
            // offset of -400 gives 400 - 500 = -100, which is at least -135, so the header shows
            // and PRIMARY_DARK_COLOR is applied. An offset of -300 gives -200, below -135, so the
            // header hides and DARK_COLOR returns. Anything within 135 px of full collapse counts
            // as collapsed.
            if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() >= -135) {
                if (!transparentToolbar) {
                    home_header.setVisibility(View.VISIBLE);
                    transparentToolbar = true;
                    setStatusBarColor(PRIMARY_DARK_COLOR);
                }
            } else {
                if (transparentToolbar) {
                    home_header.setVisibility(View.GONE);
                    transparentToolbar = false;
                    setStatusBarColor(DARK_COLOR);
                }
            }
        });

        setUpHomeCards();
        // Copies email, number, user id, storage path and names from user_data into Model statics.
        // uploadProfile later reads Model.USER_ID.
        setUpDetails();
        // whats_new_count is written as 1 only by the dialog's OK button, so the dialog reappears
        // on each launch until it is acknowledged. The team picker is reached only through that
        // button.
        int whats_new_count = sp.getInt("whats_new_count", 0);
        if (whats_new_count != 1) {
            showWhatsNewDialog();
        }
        // Runs only when online. networkRelatedThingsUpdated records that the request was queued.
        if (Model.isConnectedToInternet(HomeActivity.this, false)) {
            String token = FirebaseInstanceId.getInstance().getToken();
            getSetRequiredDetails(token);
            networkRelatedThingsUpdated = true;
        }

        // Offers to email any crash report left in the error_report preferences.
        checkErrorReport();
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the avatar starts the square crop picker, and its result comes back through
        // onActivityResult. Tapping the name opens the profile screen instead.
        civ_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent im = new Intent(HomeActivity.this, Teams_Profile_Activity.class);
                startActivity(im);
            }
        });


        // A false first-time flag forces a logout. User identity and course preferences are
        // removed, the enrolled count is reset to 0, cached statics are cleared, the local tables
        // are wiped, LoginActivity is started and the task is finished.
        if (PrefrenceServices.getInstance().getIsFirstTime() == false) {

            SharedPreferences preferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor userEditor = preferences.edit();
            userEditor.remove("authorized");
            userEditor.remove("number");
            userEditor.remove("userid");
            userEditor.remove("email");
            userEditor.remove("first_name");
            userEditor.remove("last_name");
            userEditor.remove("app_uses_count");
            userEditor.remove("profile_pic_json");
            userEditor.remove("content_uri");
            userEditor.remove("candidate_details");
            userEditor.remove("whats_new_count");
            userEditor.remove("UNIVERSITY_DATA");
            userEditor.apply();

            SharedPreferences coursePrefs = getSharedPreferences("CourseId", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = coursePrefs.edit();
            editor.remove("UnivId");
            editor.remove("UnivUserId");
            // ProductId and Course_Name live in their own preference files, so they are removed
            // and applied separately from the CourseId editor.
            getSharedPreferences("ProductId", Context.MODE_PRIVATE).edit().remove("ProductId").apply();
            getSharedPreferences("Course_Name", Context.MODE_PRIVATE).edit().remove("Course_Name").apply();
            editor.remove("CourseId");
            editor.apply();

            PrefrenceServices.getInstance().setEnrolledCourseCount("0");
            EnrolledCoursesActivity.checkedEnrolledCourses = false;
            Model.jobList = null;
            Values.invalidateValues();
            SQLiteHandler db = new SQLiteHandler(this);
            db.clearTablesForLogOut();
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(intent);
            // finishAffinity closes every activity of this task so Back cannot return to the
            // logged-in screens. Before Lollipop only this activity is finished.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else {
                finish();
            }

        }
        // An empty stored team id triggers the same logout steps as the first-time check above.
        if (PrefrenceServices.getInstance().getTeamId().equalsIgnoreCase("")) {
            SharedPreferences preferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor userEditor = preferences.edit();
            userEditor.remove("authorized");
            userEditor.remove("number");
            userEditor.remove("userid");
            userEditor.remove("email");
            userEditor.remove("first_name");
            userEditor.remove("last_name");
            userEditor.remove("app_uses_count");
            userEditor.remove("profile_pic_json");
            userEditor.remove("content_uri");
            userEditor.remove("candidate_details");
            userEditor.remove("whats_new_count");
            userEditor.remove("UNIVERSITY_DATA");
            userEditor.apply();

            SharedPreferences coursePrefs = getSharedPreferences("CourseId", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = coursePrefs.edit();
            editor.remove("UnivId");
            editor.remove("UnivUserId");
            getSharedPreferences("ProductId", Context.MODE_PRIVATE).edit().remove("ProductId").apply();
            getSharedPreferences("Course_Name", Context.MODE_PRIVATE).edit().remove("Course_Name").apply();
            editor.remove("CourseId");
            editor.apply();

            PrefrenceServices.getInstance().setEnrolledCourseCount("0");
            EnrolledCoursesActivity.checkedEnrolledCourses = false;
            Model.jobList = null;
            Values.invalidateValues();
            SQLiteHandler db = new SQLiteHandler(this);
            db.clearTablesForLogOut();
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else {
                finish();
            }

        }

        // setDefaultTeamStatus sets this flag before restarting. It stays true until
        // updateLearnerLog sees a non-null IsSuccess, so both calls repeat on each creation of
        // this screen until then.
        if (Introduction_Activity.updateLearner) {
            updateLearnerLog();
            getBasicUserInfoData();
        }



    }

    /**
     * Uses a 1:1 aspect ratio with guidelines on. The cropped image returns through
     * onActivityResult.
     */
    private void selectImage() {
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(HomeActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 203 is handled here, and this branch reads a crop result from data.
        // Every other request code, including the update flow's, goes only to super. result is
        // read before the resultCode check because both branches use it.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The preview updates at once from the cropped file. The server copy follows
                // through uploadProfile.
                civ_profile.setImageURI(result.getUri());
                Uri resultUri = result.getUri();
                InputStream imageStream = null;
                try {
                    // If the file cannot be opened, imageStream stays null and decodeStream
                    // returns null. The null check below then skips the upload.
                    imageStream = getContentResolver().openInputStream(resultUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                if (selectedImage != null) {
                    String strphoto = getBase64(selectedImage);
                    // The body carries the Base64 JPEG under ImgStr, and Model.USER_ID under
                    // UserId. Model.USER_ID is -1 when setUpDetails found no stored userid.
                    HashMap<String, String> iparams = new HashMap<String, String>();
                    iparams.put("ImgStr", strphoto);
                    iparams.put("UserId", Model.USER_ID + "");
                    JSONObject saveJsonObject = new JSONObject(iparams);
                    uploadProfile(saveJsonObject.toString());
                }


            } else if (resultCode == 204) {
                Exception error = result.getError();
                Toast.makeText(HomeActivity.this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes with DEFAULT flags, which insert line
     * breaks into the output. Returns an empty string if compression or encoding throws.
     */
    private String getBase64(Bitmap bitmap) {
        String imgData = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            imgData = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgData;
    }

    /**
     * POSTs the JSON string. If Success is true, it loads the returned ProfilePicPath into the
     * avatar, stores the path and removes profile_pic_json. A single 20 s attempt is made with no
     * retries. Errors, and replies without Success true, keep the local preview but store nothing.
     */
    private void uploadProfile(String data) {
        String url = "https://api.learnhub.example/api/general/SaveImage";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, data,
                response -> {
                    try {
                        if (response.getBoolean("Success")) {
                            Glide.with(HomeActivity.this).load(response.getString("ProfilePicPath")).error(R.drawable.user2).into(civ_profile);
                            // Reassigns sp to the user_data file before writing. A second editor
                            // then removes the stale profile_pic_json entry.
                            sp = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor userEditor = sp.edit();
                            userEditor.putString("profile_pic_path", response.getString("ProfilePicPath"));
                            userEditor.apply();
                            SharedPreferences.Editor editor = sp.edit();
                            Toast.makeText(HomeActivity.this, R.string.picture_uploaded_successfully, Toast.LENGTH_SHORT).show();
                            editor.remove("profile_pic_json");
                            editor.apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                });
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Sends the user id and the FCM token stored in PrefrenceServices. The response has three
     * independent sections, each parsed in its own try block, so a missing or malformed section
     * does not stop the others.
     */
    private void getSetRequiredDetails(String token) {

        HashMap<String, String> iparams = new HashMap<String, String>();
        iparams.put("user_id", "" + Values.getUserId(HomeActivity.this));
        iparams.put("gcm_registration_id", PrefrenceServices.getInstance().getFCMToken());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.learnhub.example/api/general/UpdateFCMCheckNETAP", new JSONObject(iparams),
                response -> {
                    try {
                        // Stores CheckNetap.IsNetap and TLConnect.IsTLConnectUser as two flags. If
                        // either object or key is missing, neither flag is written, because apply
                        // runs only after both reads succeed.
                        JSONObject json_checkNetap = response.getJSONObject("CheckNetap");
                        boolean netap_status = json_checkNetap.getBoolean("IsNetap");
                        JSONObject json_tlconnect = response.getJSONObject("TLConnect");
                        boolean tlconnect_status = json_tlconnect.getBoolean("IsTLConnectUser");
                        SharedPreferences sp = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isNETAPPUser", netap_status);
                        editor.putBoolean("isTLConnectUser", tlconnect_status);
                        editor.apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject latestVersionObject = response.getJSONObject("GetLatestVersion");
                        if (!latestVersionObject.getBoolean("isError")) {
                            final PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            int versionNumber = pinfo.versionCode;
                            int newVersion = latestVersionObject.getInt("version");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject updateFCMTokenJSON = response.getJSONObject("UpdateFCMToken");
                        // A result of 1 only logs success. Any other value, or a missing section,
                        // is silent.
                        if (updateFCMTokenJSON.getInt("result") == 1) {
                            Log.d("HomeLog", "FCM Token Updated Successfully");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                });
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Tapping outside cancels the dialog and leaves whats_new_count unchanged, so it shows again
     * next launch. Only OK records it and may open the team picker.
     */
    private void showWhatsNewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_whats_new, null);
        CustomTextView tv_text = view.findViewById(R.id.tv_new_text);
        // The string resource holds HTML markup, rendered through Html.fromHtml.
        tv_text.setText(Html.fromHtml(getString(R.string.whats_new)));
        CustomButton bt_ok = view.findViewById(R.id.bt_new_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("whats_new_count", 1);
                editor.apply();
                ad.dismiss();
                // The picker appears only when the user belongs to more than one team.
                if (list.size() > 1) {
                    showTeamsDialog(list);
                }
            }
        });
        builder.setView(view);
        ad = builder.create();
        ad.show();
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }


    /**
     * Parses the enrolled-team JSON array into list. Every entry needs TeamId, TeamCode,
     * IsDefault, SupportEmail and TeamName. Parsing stops at the first entry that fails. For
     * example, with three entries where the second lacks TeamName, list keeps only the first. A
     * string that is not a JSON array adds nothing, so list stays empty and no picker is offered.
     */
    private void parseDataNewTeams(String array) {

        try {
            JSONArray jsonArray = new JSONArray(array);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                TeamsCode team = new TeamsCode();
                team.setTeamId(object.getInt("TeamId"));
                team.setTeamCode(object.getString("TeamCode"));
                team.setDefault(object.getBoolean("IsDefault"));
                team.setSupportEmail(object.getString("SupportEmail"));
                team.setTeamName(object.getString("TeamName"));
                list.add(team);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only when a non-empty report is stored. Both buttons remove the report, so
     * each one is offered once. Send re-reads the report before removing it and hands it to a mail
     * chooser as the body, with the app version in the subject. No uses commit, so its removal is
     * written synchronously.
     */
    private void checkErrorReport() {
        final SharedPreferences sharedPreferences = getSharedPreferences("error_report", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        String error_data = sharedPreferences.getString("error_report_data", "");
        if (error_data.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error_occurred);
            builder.setMessage(R.string.it_seems_that_you_have_encountered_an_error_while_using_our_app);
            builder.setPositiveButton(R.string.send_report, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String data = sharedPreferences.getString("error_report_data", "");
                    editor.remove("error_report_data");
                    editor.apply();
                    Toast.makeText(mContext, R.string.please_choose_email_app, Toast.LENGTH_LONG).show();
                    String appVersion = Model.getAppVersion(mContext);
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                            "developer@learnhub.example"
                    });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Error Report of Teams by LearnHub(" + appVersion + ")");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, data);
                    startActivity(Intent.createChooser(emailIntent, "Send Mail To"));
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    editor.remove("error_report_data");
                    editor.commit();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Copies stored user fields into Model statics for other screens. A missing email or number
     * becomes empty, and a missing userid becomes -1.
     */
    private void setUpDetails() {
        Model.EMAIL_ID = sp.getString("email", "");
        Model.MOBILE_NUMBER = sp.getString("number", "");
        Model.USER_ID = sp.getLong("userid", -1L);
        // A user-chosen storage folder is kept only if the path still exists on disk, and it is
        // then mirrored into applocation. Otherwise the key is removed and Model.setStoragePath
        // chooses the path. Any exception leaves the preferences unchanged.
        String user_defined_path = sp.getString("user_defined_path", "");
        try {
            SharedPreferences.Editor editor = sp.edit();
            File file = new File(user_defined_path);
            if (file.exists()) {
                Model.appPath = user_defined_path;
                editor.putString("applocation", user_defined_path);
            } else {
                editor.remove("user_defined_path");
                Model.setStoragePath(this);
            }
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fname = sp.getString("first_name", "");
        String lname = sp.getString("last_name", "");
        // Names are copied only when both are present. Otherwise Model keeps its previous values.
        if (fname.length() > 0 && lname.length() > 0) {
            Model.firstName = fname;
            Model.lastName = lname;
        }
    }

    /**
     * Applies only on API 23 and above, where the system-bar-backgrounds flag lets
     * setStatusBarColor take effect. On older versions the status bar keeps its themed color.
     */
    private void setStatusBarColor(String hex_color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(hex_color));
        }
    }

    /**
     * Cards stack in call order: shortcuts, last section, next content, course summary, events and
     * certificate. The summary is added only when the user is enrolled. Its failures are caught so
     * the certificate card is still added.
     */
    private void setUpHomeCards() {
        addShortcutCard();
        addCurrentSectionCard();
        addNextContentCard();

        if (dbHandler.isUserEnrolledIntoAnyCourse()) {
            try {
                addCourseAnalyticsCard();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        addUpcomingEventCard();
        addCertificateCard();
    }

    /**
     * Adds the next-content card only when the database returns a content item. Otherwise no card
     * appears.
     */
    private void addNextContentCard() {
        View card = getLayoutInflater().inflate(R.layout.include_next_content_to_watch, null);
        CustomTextView tv_name = card.findViewById(R.id.tv_home_next_content_name);
        CustomButton bt_watch = card.findViewById(R.id.bt_home_next_content_watch);
        ImageView iv_image = card.findViewById(R.id.iv_home_next_content_image);
        RelativeLayout rl_main = card.findViewById(R.id.Rl_Next_Content_Main);
        final CourseContent nextContentsForUser = dbHandler.getNextContentsForUser();
        if (nextContentsForUser != null) {
            // && binds tighter than ||. So the video icon and the Watch label are chosen when the
            // type is url and the URL contains .mp4, or whenever the URL contains
            // player.vimeo.com. Everything else gets the file icon and the View label.
            if (nextContentsForUser.getFileType().equalsIgnoreCase("url") && nextContentsForUser.getUrl().contains(".mp4") || nextContentsForUser.getUrl().contains("player.vimeo.com")) {
                Glide.with(this).load(R.drawable.ic_home_videos_black).into(iv_image);
            } else {
                Glide.with(this).load(R.drawable.ic_home_file_image).into(iv_image);
            }
            if (nextContentsForUser.getFileType().equalsIgnoreCase("url") && nextContentsForUser.getUrl().contains(".mp4") || nextContentsForUser.getUrl().contains("player.vimeo.com")) {
                bt_watch.setText(getString(R.string.watch));
            } else {
                bt_watch.setText(getString(R.string.view));
            }
            tv_name.setText(nextContentsForUser.getName());

            // The button and the whole card both open CourseContentActivity with the same ModuleId
            // and ContentId extras.
            bt_watch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, CourseContentActivity.class);
                    intent.putExtra("ModuleId", nextContentsForUser.getModuleId());
                    intent.putExtra("ContentId", nextContentsForUser.getContentId());
                    startActivity(intent);
                }
            });

            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, CourseContentActivity.class);
                    intent.putExtra("ModuleId", nextContentsForUser.getModuleId());
                    intent.putExtra("ContentId", nextContentsForUser.getContentId());
                    startActivity(intent);
                }
            });
            homeLayout.addView(card);
        }
    }

    /**
     * Adds the continue-learning card only when a last-viewed module exists. A name stored as the
     * text null is shown as Read. Tapping opens the module by ModuleId alone, with no content id.
     */
    private void addCurrentSectionCard() {
        View card = getLayoutInflater().inflate(R.layout.include_start_learning, null);
        CustomTextView tv_section_name = card.findViewById(R.id.tv_home_last_section_name);
        CustomButton bt_last_section_continue = card.findViewById(R.id.bt_home_last_section_continue);
        RelativeLayout rl_main = card.findViewById(R.id.RLMain);
        final CourseModule lastViewedModuleOfUser = dbHandler.getLastViewedModuleOfUser();
        if (lastViewedModuleOfUser != null) {
            if (lastViewedModuleOfUser.getName().equalsIgnoreCase("null")) {
                tv_section_name.setText("Read");
            } else {
                tv_section_name.setText(lastViewedModuleOfUser.getName());
            }
            bt_last_section_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, CourseContentActivity.class);
                    intent.putExtra("ModuleId", lastViewedModuleOfUser.getModuleId());
                    startActivity(intent);
                }
            });
            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, CourseContentActivity.class);
                    intent.putExtra("ModuleId", lastViewedModuleOfUser.getModuleId());
                    startActivity(intent);
                }
            });
            homeLayout.addView(card);
        }
    }

    /**
     * The card and its button both open CertificateActivity. This card is added unconditionally,
     * last in the stack.
     */
    private void addCertificateCard() {
        View certificate = getLayoutInflater().inflate(R.layout.include_cerificate, null);
        RelativeLayout rl_main = certificate.findViewById(R.id.Rl_home_certificate_layout);
        Button bt_view = certificate.findViewById(R.id.bt_view);
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, CertificateActivity.class);
                startActivity(intent);
            }
        });
        bt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, CertificateActivity.class);
                startActivity(intent);
            }
        });
        homeLayout.addView(certificate);
    }

    /**
     * The card and its button both open ChooseDateTimeActivity, but only after the same storage
     * and calendar check used by the instructor-led shortcut.
     */
    private void addUpcomingEventCard() {
        View events = getLayoutInflater().inflate(R.layout.include_events, null);
        RelativeLayout rl_main = events.findViewById(R.id.Rl_home_event_layout);
        Button bt_view = events.findViewById(R.id.bt_view);
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionHandler.checkPermissions(ILT_PERMISSIONS, storage_permissions)) {
                    Intent intent = new Intent(HomeActivity.this, ChooseDateTimeActivity.class);
                    startActivity(intent);
                }
            }
        });
        bt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionHandler.checkPermissions(ILT_PERMISSIONS, storage_permissions)) {
                    Intent intent = new Intent(HomeActivity.this, ChooseDateTimeActivity.class);
                    startActivity(intent);
                }
            }
        });
        homeLayout.addView(events);
    }

    /**
     * Wires the six shortcuts to shortCutListener and keeps the live badge views. This card must
     * be added in initialize, before onResume's Zoom request, because parseDataZoomNew writes to
     * layout_live and tv_live_circle.
     */
    private void addShortcutCard() {
        View shortcuts = getLayoutInflater().inflate(R.layout.include_home_shortcuts, null);
        shortcuts.findViewById(R.id.home_learning_shortcut).setOnClickListener(shortCutListener);
        shortcuts.findViewById(R.id.home_live_connect_shortcut).setOnClickListener(shortCutListener);
        shortcuts.findViewById(R.id.home_help_shortcut).setOnClickListener(shortCutListener);
        shortcuts.findViewById(R.id.home_Analytics_shortcut).setOnClickListener(shortCutListener);
        shortcuts.findViewById(R.id.home_message_shortcut).setOnClickListener(shortCutListener);
        shortcuts.findViewById(R.id.home_ilt_shortcut).setOnClickListener(shortCutListener);
        layout_live = shortcuts.findViewById(R.id.layout_live);
        tv_live_circle = shortcuts.findViewById(R.id.tv_live_circle);
        homeLayout.addView(shortcuts);
    }

    /**
     * Interrupts any running blink thread first. An interrupted thread throws at its next sleep
     * and ends, so repeated live sessions leave one thread toggling the badge. Each loop pass is
     * two 500 ms sleeps, so the circle changes drawable every half second. showLiveCircle is set
     * before start so the new loop runs.
     */
    private void showLiveBadge() {
        if (live_thread != null) {
            if (live_thread.isAlive()) {
                live_thread.interrupt();
            }
        }
        live_thread = new Thread(() -> {
            try {
                while (showLiveCircle) {
                    Thread.sleep(500);
                    runOnUiThread(() -> tv_live_circle.setBackgroundResource(R.drawable.circular));
                    Thread.sleep(500);
                    runOnUiThread(() -> tv_live_circle.setBackgroundResource(R.drawable.gray_circle));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        showLiveCircle = true;
        live_thread.start();
    }

    /**
     * Only forwards to super. A shortcut blocked for permissions is not reopened here, so the user
     * taps it again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The first press warns and sets exitCode, and the second press closes the task. For example,
     * press then press exits. Press, leave, return (onResume resets to 0), then press only warns
     * again.
     */
    @Override
    public void onBackPressed() {
        if (exitCode == 1) {
            finishAffinity();
        } else {
            showToast(getString(R.string.press_n_exit));
            exitCode = 1;
        }
    }

    /**
     * Builds a bar chart of course progress, one bar per course at x equal to its list index, plus
     * a legend row per course. Progress above 100 is drawn as 100, so 130 becomes a full bar, and
     * the left axis is fixed to 0–100. The chart picks dataset colors by index modulo the palette
     * length, and getCourseLegendColor wraps the same way, so legend swatch i matches bar i.
     */
    private void addCourseSummaryCard(ArrayList<EnrolledCourseAnalytics> enrolledList) {
        View analytics = getLayoutInflater().inflate(R.layout.include_course_summary, null);
        LinearLayout legend = analytics.findViewById(R.id.home_course_summary_legend);
        TextView text = analytics.findViewById(R.id.view_more);
        text.setVisibility(View.VISIBLE);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, AnalyitcsActivity.class);
                startActivity(i);
            }
        });

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        BarChart mBarChart = analytics.findViewById(R.id.learning_chart);
        Description description = new Description();
        description.setText("");
        mBarChart.setDescription(description);
        for (int i = 0; i < enrolledList.size(); i++) {
            if (enrolledList.get(i).getProgress() > 100) {
                barEntries.add(new BarEntry(i, (float) 100));
            } else {
                barEntries.add(new BarEntry(i, enrolledList.get(i).getProgress()));
            }
            View subView = getLayoutInflater().inflate(R.layout.inflace_course_summary_legend, null);
            CustomTextView course_legend_color = subView.findViewById(R.id.course_legend_color);
            course_legend_color.setBackgroundColor(getCourseLegendColor(i));
            CustomTextView course_legend_name = subView.findViewById(R.id.course_legend_name);
            course_legend_name.setText(enrolledList.get(i).getName());
            legend.addView(subView);
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setColors(colors);
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates toward zero, so 57.8 is labelled 57 %.
                int newValue = (int) value;
                String formattedValue = "";
                try {
                    formattedValue = newValue + (" %");
                } catch (Exception e) {
                    e.printStackTrace();
                    formattedValue = value + (" %");
                }
                return formattedValue;
            }
        });
        barDataSet.setValueTextSize(8f);

        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);
        BarData barData = new BarData(barDataSets);
        barData.setValueTextColor(Color.BLACK);
        mBarChart.setData(barData);
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getAxisLeft().setAxisMinimum(0);
        mBarChart.getAxisLeft().setEnabled(true);
        mBarChart.getAxisLeft().setAxisMaximum(100);
        mBarChart.getAxisLeft().setDrawZeroLine(true);
        mBarChart.getAxisLeft().setSpaceTop(10);
        mBarChart.setDrawValueAboveBar(true);
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // Bar x is the list index, so a tap toasts that course's name. An out-of-range
                    // index is caught and only logged.
                    int value = (int) e.getX();
                    Toast.makeText(HomeActivity.this, enrolledList.get(value).getName(), Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        mBarChart.getLegend().setEnabled(false);
        mBarChart.getXAxis().setEnabled(false);
        // Bars grow upward over two seconds each time the card is built.
        mBarChart.animateY(2000);
        homeLayout.addView(analytics);
    }


    /**
     * Ten-color palette shared by the chart bars and the legend swatches.
     */
    private int[] colors =
            new int[]{
                    Color.rgb(53, 194, 209),
                    Color.rgb(142, 36, 170),
                    Color.rgb(255, 102, 0),
                    Color.rgb(229, 57, 53),
                    Color.rgb(106, 150, 31),
                    Color.rgb(179, 100, 53),
                    Color.rgb(217, 80, 138),
                    Color.rgb(254, 149, 7),
                    Color.rgb(254, 247, 120),
                    Color.rgb(106, 167, 134)
            };

    /**
     * Wraps an index past the palette by repeatedly subtracting its length. With 10 colors, i = 23
     * becomes 13 and then 3, giving colors[3], the same as 23 % 10.
     */
    private int getCourseLegendColor(int i) {
        int color = 0;
        if (i <= colors.length - 1) {
            color = colors[i];
        } else {
            while (i > colors.length - 1) // wrap the index back into the palette range
                i = i - colors.length;
            color = colors[i];
        }
        return color;
    }


    /**
     * Runs on every return to the screen, so the live badge, progress line and analytics upload
     * refresh each time. checkForAppUpdate must come before checkNewAppVersionState, because it
     * assigns the appUpdateManager that the second method uses at once. Each risky step is wrapped
     * so a failure does not skip the ones after it.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        loadZoomData();
        try {
            // Exceptions thrown out of loadCourseProgress, such as NumberFormatException for a
            // non-numeric stored ProductId, are caught here.
            loadCourseProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // uploadAnalytics declares JSONException, thrown when its Gson output cannot be parsed
            // into the request body.
            uploadAnalytics();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e + " ");
        }
        exitCode = 0;

        final Handler mHandler = new Handler(getMainLooper());
        checkForAppUpdate();
        checkNewAppVersionState();
    }


    /**
     * Composes a support mail whose body carries the user id, team code, mobile number and device
     * details below a do-not-delete separator. ACTION_SENDTO with a mailto: Uri limits the chooser
     * to mail apps.
     */
    public void sendSupport() {
        String appVersion = Model.getAppVersion(this);
        String body_text = "" +
                "\n\n\n\n\n-----------------------------\n" +
                "Please do not delete this information\n" +
                " " +
                "\nLDC : " +
                Values.getUserId(mContext) + "L#**2020" + PrefrenceServices.getInstance().getTeamCode() +
                "\nLogin User : @L#**" + Values.getMobileNumber(mContext) +
                "" +
                "@TEAMS" +
                "\n Device OS: Android " +
                "\n Device OS version: " + Build.VERSION.RELEASE +
                "\n App Version: " + appVersion +
                "\n Device Brand: " + Build.BRAND +
                "\n Device Model: " + Build.MODEL +
                "\n Device Manufacturer: " + Build.MANUFACTURER;


        Intent send = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:" + Uri.encode("");
        send.setData(Uri.parse(uriText));
        // Picks the recipient in this order: the default support address when no team support
        // email is stored; otherwise a fixed partner address for one specific team code; otherwise
        // the stored team support email.
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{PrefrenceServices.getInstance().getSupportEmail().equalsIgnoreCase("") ? "support@learnhub.example" : PrefrenceServices.getInstance().getTeamCode().equalsIgnoreCase("YULU") ? "connect@partner.example" : PrefrenceServices.getInstance().getSupportEmail()});
        send.putExtra(Intent.EXTRA_SUBJECT, "Support for Teams by LearnHub app");
        send.putExtra(Intent.EXTRA_TEXT, body_text);
        startActivity(Intent.createChooser(send, "Choose Email App"));
    }

    /**
     * Cancels the previous toast so rapid taps show only the latest message instead of queuing
     * long toasts.
     */
    private void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Shows progress for the course whose id is stored under ProductId, defaulting to 0. userId,
     * teamId and the course's lmsCourseId are sent as encrypted hex in the data parameter. A
     * single 10 s attempt is made. A null or missing Progress leaves the text unchanged and the
     * course name hidden.
     */
    public void loadCourseProgress() {


        productIdPrefs = getSharedPreferences("ProductId", MODE_PRIVATE);
        String storedCourseId = productIdPrefs.getString("ProductId", "0");
        int courseId = Integer.parseInt(storedCourseId);
        course = dbHandler.getEnrolledFromCourseId(courseId);

        SharedPreferences courseNamePrefs = getSharedPreferences("Course_Name", MODE_PRIVATE);

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userId", Values.getUserId(this));
            mJsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            mJsonObject.put("lmsCourseId", course.getLmsCourseId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = mJsonObject.toString();
        String data = "";
        try {
            // If encryption throws, data stays as initialised and the request is still sent.
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonStr, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();

        }

        String url = "https://api.learnhub.example/api/teams/getCourseProgress" + "?data=" + data;
        StringRequest request = new StringRequest(url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (!jsonObject.isNull("Progress")) {
                            String progress = jsonObject.getString("Progress");
                            // Values at or above 100 show as 100%, so 120 gives 100% and 45 gives
                            // 45%. A non-integer value such as 45.5 makes parseInt throw, which is
                            // caught and leaves the display unchanged.
                            if (Integer.parseInt(progress) >= 100) {
                                tv_home_lurn_points_count.setText("100%");
                            } else {
                                tv_home_lurn_points_count.setText(progress + "%");
                            }

                            txt_course_name.setVisibility(View.VISIBLE);
                            // The course name comes from the Course_Name preferences, not from the
                            // response.
                            txt_course_name.setText(courseNamePrefs.getString("Course_Name", ""));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                throwable -> throwable.printStackTrace());
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);

    }


    /**
     * Logs the learner's login together with the app version. updateLearner is cleared whenever
     * IsSuccess is present and non-null, whatever its value.
     */
    public void updateLearnerLog() {


        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userId", Values.getUserId(this));
            mJsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            mJsonObject.put("appVersion", Model.getAppVersion(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = mJsonObject.toString();
        String data = "";
        try {
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonStr, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed request, or a reply without IsSuccess, leaves updateLearner true. The log is
        // then sent again the next time this screen is created.
        String url = "https://api.learnhub.example/api/general/updateLearnerLoginDetail" + "?data=" + data;

        StringRequest request = new StringRequest(url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (!jsonObject.isNull("IsSuccess")) {
                            Introduction_Activity.updateLearner = false;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                throwable -> throwable.printStackTrace());

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Builds the request body from RootAnalytics with Gson. It holds the user id (0 if unset),
     * device model, brand, OS release, app version, a timestamp, and the analytics and
     * read-content data from the database. userId and teamId travel separately as encrypted hex in
     * the data parameter. dbHandler.setUploadedSuccessful is called only when iserror is false and
     * result is 1. A failed request is ignored.
     */
    public void uploadAnalytics() throws JSONException {

        Gson gson = new GsonBuilder().create();
        RootAnalytics rootAnalytics = new RootAnalytics();
        SharedPreferences prefs = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        rootAnalytics.setUserid(prefs.getLong("userid", 0L));
        rootAnalytics.setModel(Build.MODEL);
        rootAnalytics.setBrand(Build.BRAND);
        rootAnalytics.setOS(Build.VERSION.RELEASE);
        rootAnalytics.setAppVersion(Model.getAppVersion(this));
        // Converts milliseconds to whole seconds by integer division, so 1234567 ms gives 1234.
        rootAnalytics.setTimestamp(System.currentTimeMillis() / 1000);
        rootAnalytics.setAnalytics(dbHandler.getAnalytics(this));
        rootAnalytics.setContentViewed(dbHandler.getReadAnalytics());

        String jsonData = gson.toJson(rootAnalytics);


        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userId", Values.getUserId(this));
            mJsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = mJsonObject.toString();
        String data = "";
        try {
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonStr, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();

        }

        String url = "https://api.learnhub.example/api/teams/lmsSync" + "?data=" + data;

        // new JSONObject(jsonData) throws JSONException, declared by this method, if the Gson
        // output is not a JSON object. No request is queued then.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(jsonData),
                response -> {
                    try {
                        if (response != null) {
                            boolean isError = response.getBoolean("iserror");
                            if (!isError) {
                                int result = response.getInt("result");
                                if (result == 1) {
                                    dbHandler.setUploadedSuccessful();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(mContext).addToRequestQueue(jsonRequest);
    }


    /**
     * Skips the summary card when there are no enrolled analytics entries, so an empty chart is
     * never added.
     */
    private void addCourseAnalyticsCard() {
        ArrayList<EnrolledCourseAnalytics> enrolledList = dbHandler.getEnrolledCoursesAnalytics();
        if (!enrolledList.isEmpty()) {
            addCourseSummaryCard(enrolledList);
        }
    }

    /**
     * Read by the live-connect shortcut, which requests microphone access only.
     */
    private String[] micro_permissions = {"android.permission.RECORD_AUDIO"};

    /**
     * Fetches the profile picture path, gender, username and feature flags for the current user
     * and stores them. It runs after a team switch, together with updateLearnerLog. Failures are
     * only logged, so previously stored values remain.
     */
    private void getBasicUserInfoData() {


        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userId", Values.getUserId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = mJsonObject.toString();
        String data = "";
        try {
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonStr, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String url = "https://api.learnhub.example/api/general/getLearnerBasicInfo" + "?data=" + data;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Re-parses the response text into a fresh object. An IsSuccess of false or
                    // missing stores nothing, and a missing key after the check stops the
                    // remaining writes.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("IsSuccess")) {
                        sp = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor userEditor = sp.edit();
                        userEditor.putString("profile_pic_path", jsonObject.getString("profilpicPath"));
                        userEditor.apply();
                        PrefrenceServices.getInstance().setGender(jsonObject.getString("Gender"));
                        PrefrenceServices.getInstance().setUserName(jsonObject.getString("username"));
                        PrefrenceServices.getInstance().setVideoSeekDisable(jsonObject.getBoolean("isVideoSeekDsiabled"));
                        PrefrenceServices.getInstance().setConcurrentLoginEnabled(jsonObject.getBoolean("isVideoSeekDsiabled"));
                        PrefrenceServices.getInstance().setScreenShotEnable(jsonObject.getBoolean("isScreenShotDisabled"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("errorzoom", error.getMessage() + " testing");

            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Requests filtered Zoom sessions for this user and team. Each array response is scanned for
     * live sessions and then stored raw. Because storing comes after parsing, a response that
     * fails to parse still overwrites the value parseDataZoomNew writes on failure.
     */
    private void loadZoomData() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userId", Values.getUserId(this));
            mJsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            mJsonObject.put("sessionType", "4");
            mJsonObject.put("applyFilter", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = mJsonObject.toString();
        String data = "";
        try {
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonStr, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api.learnhub.example/api/teams/getZoomSessionsByFilter" + "?data=" + data;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url,
                response -> {
                    parseDataZoomNew(String.valueOf(response));
                    // Storing the response data
                    PrefrenceServices.getInstance().setZoomResponse(String.valueOf(response));
                }, error -> {
            // Timeout and server errors are only logged, and a network error shows a toast. A
            // parse error stores a single space as the Zoom response. Any other error type does
            // nothing.
            if (error instanceof TimeoutError) {
                Log.e("server ", "  Server Timeout error ");
            } else if (error instanceof ServerError) {
                Log.e("server", "Server error ");
            } else if (error instanceof NetworkError) {
                Toast.makeText(mContext, "Check Internet Connection!!", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                PrefrenceServices.getInstance().setZoomResponse(" ");
            }

        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Any session whose ZoomStatus is 2 shows the live badge and restarts the blink, so two such
     * sessions restart it twice but leave one thread running. A missing field or bad JSON clears
     * the stored Zoom response and stops the scan, keeping any badge already shown. This method
     * never hides the badge.
     */
    private void parseDataZoomNew(String array) {
        try {
            JSONArray mJsonArray = new JSONArray(array);
            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject object = mJsonArray.getJSONObject(i);
                ZOOMLive zoomLive = new ZOOMLive();
                zoomLive.setStartTime(object.getString("StartTime"));
                zoomLive.setZoomStatus(object.getString("ZoomStatus"));

                if (object.getString("ZoomStatus").equalsIgnoreCase("2")) {
                    showLiveCircle = true;
                    layout_live.setVisibility(View.VISIBLE);
                    showLiveBadge();
                }
            }
        } catch (Exception e) {
            PrefrenceServices.getInstance().setZoomResponse("");
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom-anchored list of teams, with a check mark on the default one. Tapping a row
     * dismisses the dialog and asks the server to make that team the default. Cancel dismisses and
     * calls onBackPressed, which arms the exit, so one more back press closes the app.
     */
    private void showTeamsDialog(ArrayList<TeamsCode> teamCodeList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_team_code, null);
        ListView listView = view.findViewById(R.id.lv_help_home);
        CustomTextView lv_help_title = view.findViewById(R.id.lv_help_title);
        lv_help_title.setText(R.string.please_select_team);
        CustomTextView help_home_cancel = view.findViewById(R.id.help_home_cancel);
        help_home_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                onBackPressed();
            }
        });
        ArrayAdapter<TeamsCode> arrayAdapter = new ArrayAdapter<TeamsCode>(this, android.R.layout.simple_list_item_1, teamCodeList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TeamsCode teams = teamCodeList.get(position);
                View customView = getLayoutInflater().inflate(R.layout.list_item_teams, parent, false);
                CustomTextView lblListItem = customView.findViewById(R.id.lblListItem);
                ImageView lblListCheck = customView.findViewById(R.id.lblListCheck);
                // Rows show the team code rather than the team name. The row view itself is the
                // click target.
                lblListItem.setText(teams.getTeamCode());
                if (teams.isDefault()) {
                    lblListCheck.setVisibility(View.VISIBLE);
                } else {
                    lblListCheck.setVisibility(View.GONE);
                }
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                        setDefaultTeamStatus(String.valueOf(teams.getTeamId()), teams.getTeamCode(), teams.getSupportEmail(), teams.getTeamName());
                    }
                });
                return customView;
            }
        };

        listView.setAdapter(arrayAdapter);
        builder.setView(view);
        ad = builder.create();
        ad.show();
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // After show, the dialog is stretched to the full display width, given the
        // DialogAnimation2 animation style and anchored to the bottom.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ad.getWindow().getAttributes().width = width;
        ad.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        ad.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * The progress dialog is dismissed on every path: a response, a network error, or a failure
     * while building the request. On success the team is stored, the learner log is flagged for
     * the restarted screen, and switchDefaultTeam resets local data.
     */
    public void setDefaultTeamStatus(String teamID, String teamCode, String supportEmail, String teamName) {
        pd.show();
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userId", Values.getUserId(this));
            mJsonObject.put("teamId", teamID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = mJsonObject.toString();
        String data = "";
        try {
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonStr, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String url = "https://api.learnhub.example/api/general/setDefaultTeam" + "?data=" + data;
        // Building or queuing the request is wrapped so that any failure still dismisses pd and
        // tells the user to try again.
        try {
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    response -> {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("IsSuccess")) {
                                PrefrenceServices.getInstance().setTeamId(teamID);
                                PrefrenceServices.getInstance().setTeamCode(teamCode);
                                PrefrenceServices.getInstance().setSupportEmail(supportEmail);
                                Log.e("SupportTeams", supportEmail);
                                PrefrenceServices.getInstance().setTeamName(teamName);
                                // TeamEnrolledList is what parseDataNewTeams reads in the
                                // restarted activity, so the next team picker reflects the new
                                // default.
                                PrefrenceServices.getInstance().setEnrolledCourseTeams(jsonObject.getString("TeamEnrolledList"));
                                Toast.makeText(HomeActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                // Makes the new HomeActivity call updateLearnerLog and
                                // getBasicUserInfoData.
                                Introduction_Activity.updateLearner = true;
                                switchDefaultTeam();
                            } else {
                                Toast.makeText(HomeActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pd.dismiss();
                    }, error -> {
                error.printStackTrace();
                Toast.makeText(HomeActivity.this, R.string.unable_to_connect_to_server_please_try_again, Toast.LENGTH_LONG).show();
                pd.dismiss();
            });
            request.setRetryPolicy(new DefaultRetryPolicy(20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleyHandler.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            pd.dismiss();
            Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears course selection and per-team data but, unlike logout, keeps the user's identity. The
     * video-seek and concurrent-login flags reset to false until getBasicUserInfoData refreshes
     * them after the restart. A fresh HomeActivity is started before finishAffinity, so the task
     * ends holding only the new screen.
     */
    private void switchDefaultTeam() {
        SharedPreferences preferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = preferences.edit();
        userEditor.remove("content_uri");
        userEditor.remove("UNIVERSITY_DATA");
        userEditor.apply();
        SharedPreferences coursePrefs = getSharedPreferences("CourseId", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = coursePrefs.edit();
        editor.remove("UnivId");
        editor.remove("UnivUserId");
        getSharedPreferences("ProductId", Context.MODE_PRIVATE).edit().remove("ProductId").apply();
        getSharedPreferences("Course_Name", Context.MODE_PRIVATE).edit().remove("Course_Name").apply();
        editor.remove("CourseId");
        editor.apply();

        EnrolledCoursesActivity.checkedEnrolledCourses = false;
        Model.jobList = null;
        PrefrenceServices.getInstance().setVideoSeekDisable(false);
        PrefrenceServices.getInstance().setConcurrentLoginEnabled(false);

        SQLiteHandler db = new SQLiteHandler(this);
        db.clearTablesForLogOut();
        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the live badge's blink thread.
        showLiveCircle = false;
        unregisterInstallStateUpdListener();
    }

    /**
     * Called on each resume, and creates a new manager and listener every time. It starts an
     * immediate update only when Play reports an update available and the immediate type is
     * allowed. The listener shows the restart prompt once a DOWNLOADED state is reported.
     */
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask =
                appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackbarForCompleteUpdateAndUnregister();
            }
        };

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }

    /**
     * The flow's result returns to onActivityResult under REQ_CODE_VERSION_UPDATE. A failure to
     * launch is only logged.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /* Displays the snackbar notification and call to action. */
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        // Shows an indefinite snackbar on the content root, and Restart calls completeUpdate to
        // install the downloaded update. The listener is then unregistered so a later DOWNLOADED
        // state does not raise a second snackbar.
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.restart, view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
        unregisterInstallStateUpdListener();
    }

    private void unregisterInstallStateUpdListener() {
        // Guarded because both fields are set only in checkForAppUpdate. onDestroy can run without
        // any onResume, for example after the forced logout in initialize finishes the task.
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * Handles an update already downloaded in an earlier session by showing the restart prompt. It
     * also starts the immediate flow whenever Play reports an update available.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    // If the update is downloaded but not installed,
                    // notify the user to complete the update.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdateAndUnregister();
                    }

                    // An update is available: start the immediate update flow.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        startAppUpdateImmediate(appUpdateInfo);
                    }
                });
    }
}
