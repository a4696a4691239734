/*
 * Builds a learning dashboard screen that shows the learner's course progress, XP points and level
 * badge, and opens the analytics, leaderboard, XP info and progress screens when its tiles are
 * tapped. On creation the view is inflated, views are bound, and CourseProgress is called.
 * CourseProgress fetches a progress figure and stores it in ProgressINT and ProgressPer, then
 * always chains into LearnerBadgeandXPData, which reads those fields to fill the progress bar,
 * texts and badge. A swipe-to-refresh gesture reruns the same chain. A separate syllabus path
 * (getLearningStatsNew, parseDataNew, onSyncingFailed) fills subjects_list and caches the raw
 * response in the "dashboard_data" preferences, and the upload callbacks either clear that cache
 * or reuse it.
 */
package com.qualelix.teams.DashBoard;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.AnalyitcsActivity;
import com.qualelix.teams.Activities.XPInfoActivity;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Gamification.GamificationScoreBoardActivity;
import com.qualelix.teams.Interfaces.UploadInterface;
import com.qualelix.teams.Model.CourseContentAnalytics;
import com.qualelix.teams.Model.Subject;
import com.qualelix.teams.Redesign.UniversityDetails;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;
import com.qualelix.teams.analyitcs.ProgressBarActivity;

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

/**
 * Fragment that acts as its own click listener for every dashboard tile and as the UploadInterface
 * receiver, so onSuccessfullyUpdated and onSyncingFailed arrive here directly.
 */
public class Fragment_Learning_DashBoard extends Fragment implements View.OnClickListener, UploadInterface {
    /**
     * Clickable dashboard tiles, bound in initialize; d_learning and d_champion have branches in
     * onClick, while d_statistics and d_performance get the listener but match no case there.
     */
    LinearLayout d_learning, d_statistics, d_performance, d_champion;
    LinearLayout syncDialog, analytics_layout;
    SharedPreferences sp;
    ProgressBar pb_syllabus;
    CustomButton bt_skip;
    CustomTextView tv_uni_name, tv_text, tv_course_name;
    /**
     * Subjects built by parseDataNew and passed by reference to the analytics fragment when the
     * learning tile is opened.
     */
    ArrayList<Subject> subjects_list;
    /**
     * University account parcel taken from the fragment arguments; it stays null when no arguments
     * were passed.
     */
    UniversityDetails account;
    /**
     * Enrolled course row looked up by course id in both network methods; its LMS course id goes
     * into each request body.
     */
    CourseContentAnalytics course;
    //Swipe
    private SwipeRefreshLayout swipeContainer;
    /**
     * Static, so the value is shared by every instance and keeps the last successfully read LMS
     * course id; it starts as "0".
     */
    public static String LMSID = "0";
    /**
     * True only when the account parcel reports a university user id above zero.
     */
    boolean isUniversityUser = false;
    TextView dash_text_progress, dash_text_cc, info;
    LinearLayout dash_Progress;
    /**
     * Display text for progress, built in CourseProgress and shown only when the XP request
     * reports no success.
     */
    String ProgressPer = "";
    /**
     * Raw progress from the server, kept uncapped; LearnerBadgeandXPData reads it for the bar and
     * the progress label.
     */
    int ProgressINT = 0;
    /**
     * Records whether the last XP response had IsSuccess set.
     */
    boolean IsXPSuccess = false;
    CardView card_Ladder,card_Progress;
    /**
     * Created only when arguments are present, so the course lookups depend on the fragment having
     * been given arguments.
     */
    private SQLiteHandler dbHandler;

    // 1 shows the sync dialog, 2 hides it, 3 falls back to cached data
    Handler syncHandler = new Handler(msg -> {
        switch (msg.what) {
            case 1:
                showSyncDialog();
                break;
            case 2:
                hideSyncDialog();
                break;
            case 3:
                onSyncingFailed();
                break;
            // Any other code, such as the 0 sent when a syllabus sync starts, is ignored.
            default:
                break;
        }
        return true;
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, because the fragment framework attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_learningo_dashboard, container, false);
        // Without arguments, account and dbHandler stay null and the later course lookups fail
        // inside their own catch blocks.
        if (getArguments() != null) {
            dbHandler = new SQLiteHandler(getActivity());
            account = getArguments().getParcelable("University");
            if (account.getUniversityUserId() > 0) {
                isUniversityUser = true;
            }
        }
        // This static counter is set to 1 here and again in onDestroy.
        AnalyitcsActivity.Count = 1;

        try {
            // Any exception while binding views or starting the first request is printed, and the
            // half-bound view is still returned.
            initialize(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Binds views, wires listeners and the refresh gesture, fills the header texts, then starts
     * the first progress request; the network call comes last so every view it touches is already
     * bound.
     */
    private void initialize(View view) {
        subjects_list = new ArrayList<>();
        d_learning = view.findViewById(R.id.dash_learning);
        d_statistics = view.findViewById(R.id.dash_statistics);
        d_performance = view.findViewById(R.id.dash_performance);
        d_champion = view.findViewById(R.id.dash_LeaderBoard);
        pb_syllabus = view.findViewById(R.id.pb_syllabus);
        tv_uni_name = view.findViewById(R.id.tv_db_uni_name);
        tv_course_name = view.findViewById(R.id.tv_db_course_name);
        dash_text_cc = view.findViewById(R.id.dash_text_cc);
        info = view.findViewById(R.id.info);
        card_Ladder = view.findViewById(R.id.card_Ladder);
        card_Progress = view.findViewById(R.id.card_Progress);
        dash_Progress = view.findViewById(R.id.dash_Progress);
        dash_text_progress = view.findViewById(R.id.dash_text_progress);
        // All tiles share this fragment as listener; onClick tells them apart by view id.
        dash_Progress.setOnClickListener(this);
        d_learning.setOnClickListener(this);
        d_statistics.setOnClickListener(this);
        d_performance.setOnClickListener(this);
        d_champion.setOnClickListener(this);
        pb_syllabus.setOnClickListener(this);
        info.setOnClickListener(this);
        card_Progress.setOnClickListener(this);
        syncDialog = view.findViewById(R.id.analytics_sync_dialog);
        analytics_layout = view.findViewById(R.id.analytics_layout);
        tv_text = view.findViewById(R.id.tv_sync_text);
        bt_skip = view.findViewById(R.id.bt_sync_skip);


        swipeContainer = view.findViewById(R.id.swipeContainer);
        // A pull-to-refresh reruns the full chain; the spinner is stopped by the XP response or by
        // either request's error handler.
        swipeContainer.setOnRefreshListener(this::CourseProgress);
        swipeContainer.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // tv_percentage is declared further down the class but must be bound here, before any XP
        // response writes to it.
        tv_percentage = view.findViewById(R.id.tv_percentage);

        // This preferences file holds the cached syllabus JSON under "learning_data".
        sp = getActivity().getSharedPreferences("dashboard_data", Context.MODE_PRIVATE);
        try {
            // The course name label shows the team name from preferences, and the university label
            // shows the course name from the account.
            if (account != null) {
                tv_course_name.setText(PrefrenceServices.getInstance().getTeamName());
                tv_uni_name.setText(account.getUniversityCourseName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The first load is started once the views are ready; it calls LearnerBadgeandXPData
            // when it finishes.
            CourseProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_menu, menu);
        // Makes the home item visible on top of the shared main menu.
        menu.findItem(R.id.home_menu).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.home_menu) {
            // Tapping home only shows a toast, then the selection still goes on to the default
            // handling.
            Toast.makeText(getActivity(), "sem menu", Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Tiles map to destinations: learning and the syllabus bar open the analytics fragment,
        // the leaderboard tile and info open their activities, and both progress views open the
        // progress activity.
        switch (v.getId()) {
            case R.id.dash_learning:
            case R.id.pb_syllabus:
                Fragment fragment = new Fragment_Learning_Analytics();
                Bundle bundle = new Bundle();
                // The course id is passed as a string, built by concatenating with an empty
                // string.
                bundle.putString("courseId", "" + account.getCourseId());
                // The list is whatever parseDataNew last produced; it is empty if no syllabus data
                // has been parsed yet.
                bundle.putParcelableArrayList("subjects", subjects_list);
                fragment.setArguments(bundle);
                // Swaps the analytics fragment into the host activity under this tag.
                Model.setFragment(getActivity(), fragment, "Fragment_Learning_Analytics");
                break;
            case R.id.dash_LeaderBoard:
                startActivity(new Intent(getActivity(), GamificationScoreBoardActivity.class));
                break;
            case R.id.info:
                startActivity(new Intent(getActivity(), XPInfoActivity.class));
                break;
            case R.id.dash_Progress:
            case R.id.card_Progress:
                startActivity(new Intent(getActivity(), ProgressBarActivity.class));
                break;
        }
    }

    /**
     * Starts a syllabus sync: it shows the sync text, hides the skip button, then requests the
     * syllabus for the account's course, batch and university, caching and parsing the reply.
     */
    private void getLearningStatsNew() {
        syncHandler.sendEmptyMessage(0);
        tv_text.setText("Setting up analytics for you");
        // The skip button is hidden so the sync text is the only thing shown while the request
        // runs.
        bt_skip.setVisibility(View.GONE);
        // Any pull-to-refresh spinner is stopped at once, because this path does not report its
        // end through the refresh gesture.
        swipeContainer.setRefreshing(false);
        if (account != null) {
            // The query string is built from the account fields and the stored user id, with
            // ProductId fixed at 0.
            String url = "https://ums.university-portal.example/api/LMS/GetSyllabusByCourseIdWithSemId"
                    + "?CourseId=" + account.getCourseId()
                    + "&BatchId=" + account.getBatchId()
                    + "&UnivId=" + account.getUniversityId()
                    + "&UserId=" + Values.getUserId(getActivity())
                    + "&UnivUserId=" + account.getUniversityId()
                    + "&ProductId=0";

            Log.e("URl", url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    url,
                    response -> {
                        try {
                            // Parsing first means only a response that is a valid JSON object gets
                            // cached; if it is not valid JSON, the cache and the list are left as
                            // they were.
                            JSONObject jsonObject = new JSONObject(response);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("learning_data", response);
                            editor.apply();
                            parseDataNew(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The sync dialog is hidden after a success and also after a parse
                        // failure.
                        hideSyncDialog();
                    },
                    error -> {
                        hideSyncDialog();
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                        } else if (error instanceof TimeoutError) {
                        }
                    });
            // Timeout is 30 seconds with zero retries, so a slow server yields a single
            // TimeoutError.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Volley.newRequestQueue(getActivity()).add(stringRequest);
        } else {
            hideSyncDialog();
            Toast.makeText(getActivity(), R.string.cant_find_associate_university_account, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds subjects_list from a syllabus JSON and sets the syllabus bar to the whole-number
     * average of subject percentages; it is used for both live and cached data.
     */
    private void parseDataNew(String data_json) {
        int percentage = 0;
        int subjects = 0;
        // The list is cleared in place so the analytics fragment, which receives this same list
        // object, sees the new contents.
        if (!subjects_list.isEmpty()) {
            subjects_list.clear();
        }
        try {
            JSONObject jsonObjectdata = new JSONObject(data_json);
            // Semesters is read with getString and then parsed again, so this line accepts a JSON
            // array or a string that holds one.
            JSONArray jsonArray = new JSONArray(jsonObjectdata.getString("Semesters"));
            Log.e("Sem Size", jsonArray.length() + "");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray subjects_json = new JSONArray(jsonObject.getString("subjects"));
                Log.e("subjects Size", subjects_json.length() + "");
                for (int j = 0; j < subjects_json.length(); j++) {
                    JSONObject subject_json = subjects_json.getJSONObject(j);

                    Log.e("subject_name", subject_json.getString("subject_name") + "");
                    Subject subject = new Subject();
                    subject.setSubjectId(subject_json.getInt("SubjectId"));
                    // The display name adds the semester, for example "Algebra (Sem 1) ",
                    // including the trailing space.
                    subject.setFullName(subject_json.getString("subject_name")
                            + " (" + jsonObject.getString("SemesterName") + ") ");
                    subject.setPercentage(subject_json.getInt("progress_percent"));
                    // Module totals are fixed at 10 of 10 for every subject, whatever the server
                    // sends.
                    subject.setTotalModule(10);
                    subject.setTotalViewedModule(10);
                    subjects++;
                    percentage = percentage + subject.getPercentage();
                    subjects_list.add(subject);
                }
            }
            // The division is on integers before the float conversion: 50, 60 and 75 give 185 / 3
            // = 61, not 61.67. With zero subjects it throws ArithmeticException, the catch prints
            // it, and the bar keeps its old value.
            float per = percentage / subjects;
            pb_syllabus.setProgress((int) per);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both success and failure, so the refresh spinner never stays on after a
        // parse.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onSuccessfullyUpdated() {
        SharedPreferences preferences = getActivity().getSharedPreferences("dashboard_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The sync panel and the analytics content are shown one at a time, never both.
     */
    private void showSyncDialog() {
        syncDialog.setVisibility(View.VISIBLE);
        analytics_layout.setVisibility(View.GONE);
    }

    private void hideSyncDialog() {
        syncDialog.setVisibility(View.GONE);
        analytics_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSyncingFailed() {
        if (sp.getString("learning_data", "").length() > 0) {
            parseDataNew(sp.getString("learning_data", ""));
            hideSyncDialog();
        }
    }




    @Override
    public void onDestroy() {
        AnalyitcsActivity.Count = 1;
        Activity activity = getActivity();
        activity.finish();
        super.onDestroy();
    }




    /**
     * First step of the load chain: it builds a JSON body with user, team and LMS course id,
     * encrypts it, requests course progress, stores the result in ProgressINT and ProgressPer,
     * then calls LearnerBadgeandXPData.
     */
    public void CourseProgress() {
        try {
            // The enrolled course is read from the local database by course id. LMSID is static,
            // so on failure it keeps the value from any earlier call.
            course = dbHandler.getEnrolledFromCourseId(account.getCourseId());
            try {
                LMSID = String.valueOf(course.getLmsCourseId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If course is null, the lmsCourseId put throws and is caught, so the body is sent with
        // only userId and teamId.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", Values.getUserId(getActivity()));
            obj.put("teamId", PrefrenceServices.getInstance().getTeamId());
            obj.put("lmsCourseId", course.getLmsCourseId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String body_str = obj.toString();
        String encrypted_body = "";
        // the request body is sent encrypted and hex-encoded as a query parameter
        try {
            // If encryption throws, encrypted_body stays empty and the request is still sent with
            // an empty data parameter.
            byte[] enc_data = EncryptDecrypt.encryptMsg(body_str, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY"));
            encrypted_body = EncryptDecrypt.toHex(enc_data);

        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException |
                NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String URL = "https://api1.learning-app.example/api/teams/getCourseProgress?data=" + encrypted_body;

        StringRequest request = new StringRequest(URL,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing or null Progress leaves ProgressINT and ProgressPer at their
                        // earlier values, which are 0 and "" on a first load.
                        if (!jsonObject.isNull("Progress")) {
                            String progress = jsonObject.getString("Progress");
                            Log.e("Progress", progress);
                            // A value such as "120" gives ProgressINT 120 and ProgressPer "100%",
                            // so only the display text is capped.
                            ProgressINT = Integer.parseInt(progress);
                            if (Integer.parseInt(progress) >= 100) {
                                ProgressPer = "100%";
                            } else {
                                ProgressPer = progress + "%";
                            }
                        }
                        // The XP request runs only after progress is stored, because its response
                        // reads ProgressINT and ProgressPer.
                        LearnerBadgeandXPData();
                    } catch (Exception e) {
                        // A malformed progress reply still moves on to the XP request, which then
                        // uses the previous progress values.
                        LearnerBadgeandXPData();
                        e.printStackTrace();
                    }
                }, error -> {
                    // A network error ends the chain here: the XP request is not sent and only the
                    // refresh spinner is stopped.
                    error.printStackTrace();
                    swipeContainer.setRefreshing(false);
                });
        // Timeout is 10 seconds with no retries; the request goes through the shared Volley queue
        // instead of a new one.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Level badge text, bound in initialize; it shows the level on XP success and the progress
     * percentage otherwise.
     */
    TextView tv_percentage;

    /**
     * Second step of the load chain: it sends the same kind of encrypted body to the badge and XP
     * endpoint and styles the dashboard from the reply using the progress stored by
     * CourseProgress.
     */
    public void LearnerBadgeandXPData() {
        // As in CourseProgress, a failed lookup is printed and the request still goes out.
        try {
            course = dbHandler.getEnrolledFromCourseId(account.getCourseId());
            LMSID = String.valueOf(course.getLmsCourseId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body mirrors the one in CourseProgress, with the same fallback when course is null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", Values.getUserId(getActivity()));
            obj.put("teamId", PrefrenceServices.getInstance().getTeamId());
            obj.put("lmsCourseId", course.getLmsCourseId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String body_str = obj.toString();
        String encrypted_body = "";
        try {
            byte[] enc_data = EncryptDecrypt.encryptMsg(body_str, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY"));
            encrypted_body = EncryptDecrypt.toHex(enc_data);

        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException |
                NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String URL = "https://api1.learning-app.example/api/teams/getLearnerBadgeandXP?data=" + encrypted_body;

        StringRequest request = new StringRequest(URL,
                response -> {
                    // The spinner is stopped before parsing, so it clears even when the reply is
                    // malformed.
                    swipeContainer.setRefreshing(false);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The bar shows progress from CourseProgress, so this overwrites any
                        // syllabus average set by parseDataNew.
                        pb_syllabus.setProgress(ProgressINT);
                        // A reply without an IsSuccess key throws here, and the catch leaves all
                        // views unchanged.
                        if (jsonObject.getBoolean("IsSuccess")) {
                            card_Ladder.setVisibility(View.VISIBLE);
                            IsXPSuccess = true;
                            String xp = jsonObject.getString("xp");
                            // The label joins the points string, the raw xp value, a space and the
                            // XP string.
                            dash_text_cc.setText(getString(R.string.ponits) + xp + " " + getString(R.string.xp));
                            dash_text_progress.setText(getString(R.string.c_progress) + ProgressINT + "%");
                            tv_percentage.setText(jsonObject.getString("level"));
                            String level = jsonObject.getString("level");
                            // Levels "1" to "10" each choose a badge drawable and one shared color
                            // for the bar and both labels; any other level text keeps the level
                            // text but leaves the previous badge and colors.
                            if (level.equalsIgnoreCase("1")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_one);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color1), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color1), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color1));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color1));

                            } else if (level.equalsIgnoreCase("2")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_two);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color2), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color2), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color2));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color2));
                            } else if (level.equalsIgnoreCase("3")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_three);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color3), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color3), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color3));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color3));
                            } else if (level.equalsIgnoreCase("4")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_four);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color4), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color4), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color4));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color4));
                            } else if (level.equalsIgnoreCase("5")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_five);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color5), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color5), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color5));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color5));
                            } else if (level.equalsIgnoreCase("6")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_six);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color6), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color6), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color6));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color6));
                            } else if (level.equalsIgnoreCase("7")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_seven);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color7), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color7), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color7));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color7));
                            } else if (level.equalsIgnoreCase("8")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_eight);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color8), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color8), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color8));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color8));
                            } else if (level.equalsIgnoreCase("9")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_nine);
                              pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color9), android.graphics.PorterDuff.Mode.SRC_IN);
                              pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color9), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color9));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color9));
                            } else if (level.equalsIgnoreCase("10")) {
                                tv_percentage.setBackgroundResource(R.drawable.ic_star_level_ten);
                            pb_syllabus.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color10), android.graphics.PorterDuff.Mode.SRC_IN);
                            pb_syllabus.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color10), android.graphics.PorterDuff.Mode.SRC_IN);
                                dash_text_cc.setTextColor(getResources().getColor(R.color.color10));
                                dash_text_progress.setTextColor(getResources().getColor(R.color.color10));
                            }
                        } else {
                            // When there is no XP success, the ladder card and info icon are
                            // hidden and the badge turns into a plain progress label.
                            IsXPSuccess = false;
                            tv_percentage.setBackgroundResource(R.color.white);
                            card_Ladder.setVisibility(View.GONE);
                            tv_percentage.setTextColor(getResources().getColor(R.color.colorPrimary));
                            // ProgressPer is capped text such as "100%", and it is empty if no
                            // progress was ever received.
                            tv_percentage.setText(ProgressPer);
                            info.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    error.printStackTrace();
                    swipeContainer.setRefreshing(false);
                });

        // Same 10-second, no-retry policy and shared queue as the progress request.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(request);
    }

}
