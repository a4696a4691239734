/*
 * Shows the overview screen for one course content item's quiz. It reads the local course row,
 * fetches the quiz definition and the user's past attempts from the server, and lets the user
 * start a new attempt, review an earlier one or reset the course's progress. Each server request
 * puts its parameters in the data query parameter as encrypted, hex-encoded JSON and goes through
 * the shared Volley queue. GetQuizData fills questionList, quizId, passingScore and
 * AttemptsAllowed, then calls getQuizOverview, which rebuilds the attempt history and wires the
 * buttons. onResume also calls getQuizOverview, so the history is fetched again whenever the
 * screen comes back to the front.
 */
package com.qualelix.teams.Quiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Quiz.Model.AttemptedQuiz;
import com.qualelix.teams.Quiz.Model.CourseContentDATA;
import com.qualelix.teams.Quiz.Model.Option;
import com.qualelix.teams.Quiz.Model.Question;
import com.qualelix.teams.Utilities.CommonMethods;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PrefrenceServices;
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

public class ChapterQuizOverviewActivity extends BottomControllerActivity {

    /**
     * Blocking, non-cancelable progress dialog used by retakeCourse, SendQuizAttempt and
     * GetQuizData; each of those requests dismisses it in both its success and its error callback.
     */
    private ProgressDialog dialog;
    private RelativeLayout mainLayout;
    /**
     * getQuizOverview toggles the loader and mainLayout in opposite directions: the loader shows
     * while attempts load, and the layout shows once they arrive.
     */
    private ProgressBar loader;

    /**
     * Replaced with a fresh list on every quiz load; SendQuizAttempt posts it as UserResponse.
     */
    ArrayList<Question> questionList;
    ArrayList<Option> optionsList;

    /**
     * Raw JSON of the last successful getQuiz response. It is static, so it outlives this instance
     * and can be read through the class.
     */
    public static JSONObject ResponseQuiz;

    SQLiteHandler dbHandler;
    CourseContentDATA course;
    /**
     * Fixed at "0"; the intents built here also pass literal "0" values for the university ids.
     */
    String Uni_user = "0";
    String University_id = "0";
    /**
     * Copied from the local course row in initialize. It is sent as courseModuleId when the quiz
     * loads and as quizId when attempts load, and it is forwarded to the quiz and review screens.
     */
    String InstanceId = "";
    String product_id = "";
    /**
     * String form of contentId.
     */
    String ModuleId = "";


    private ListView listView;

    private ArrayAdapter<AttemptedQuiz> adapter;
    /**
     * Backing list of the history adapter. Each getQuizOverview response clears and refills it, so
     * the adapter must be notified after each change.
     */
    private ArrayList<AttemptedQuiz> attemptedQuizList;

    /**
     * totalQue, passingScore and AttemptsAllowed stay 0 until the GetQuizData response arrives, so
     * any overview drawn before then shows these zeros.
     */
    int totalQue = 0;
    int passingScore = 0;
    int AttemptsAllowed = 0;
    private String QuizTime = "";
    private int contentId = 0;
    /**
     * Server quiz id read from the getQuiz response. The attempt, retake and review calls use it,
     * so they send 0 until the quiz has loaded.
     */
    private int quizId = 0;
    private boolean alreadyPassed;
    private boolean isMandatory;
    /**
     * Recomputed in setQuizOverview from the attempt limit and the number of attempts.
     */
    private boolean allowedToAttempt = true;
    private boolean DisplayAnwers = false;
    /**
     * Attempt id from the last successful startQuiz response, kept statically as well as passed as
     * an extra.
     */
    public static String AttemptId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_quiz_overview);
        // contentId must be read before initialize, because initialize uses it to look up the
        // local course row; a missing extra gives 0.
        contentId = getIntent().getIntExtra("contentId", 0);
        initialize();
        setUpNextContentData(contentId);
    }

    /**
     * Body for startQuiz, serialized with Gson. Gson uses the field names as JSON keys, so
     * renaming a field changes the request; fields left null are omitted with default Gson
     * settings.
     */
    private class QuizAnswer {
        String userId;
        String teamId;
        int quizId;
        String moduleId;
        String courseModuleId;
        ArrayList<Question> UserResponse;

    }

    private void initialize() {

        attemptedQuizList = new ArrayList<>();

        dbHandler = new SQLiteHandler(this);
        // Local course row for this content; its instance and product ids are copied into the
        // string fields below.
        course = dbHandler.getDataForQuiz(contentId);

        Uni_user = "0";
        University_id = "0";
        InstanceId = course.getInstanceId() + "";
        product_id = course.getProduct_id() + "";
        ModuleId = contentId + "";

        setSupportActionBar((Toolbar) findViewById(R.id.quiz_overview_toolbar));
        getSupportActionBar().setTitle("Quiz Overview");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);

        mainLayout = findViewById(R.id.quiz_overview_layout);
        loader = findViewById(R.id.quiz_overview_loader);

        questionList = new ArrayList<>();
        optionsList = new ArrayList<>();
        listView = findViewById(R.id.attempted_quiz_history_list);
        // Each row is built by position from attemptedQuizList with a freshly inflated layout.
        // Start and submit times go through getProperDateTime, and the grade is shown as a plain
        // number.
        adapter = new ArrayAdapter<AttemptedQuiz>(this, android.R.layout.simple_list_item_1, attemptedQuizList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.inflate_quiz_attempt_history, parent, false);

                CustomTextView startTime = view.findViewById(R.id.tv_quiz_start_time);
                CustomTextView endTime = view.findViewById(R.id.tv_quiz_end_time);
                CustomTextView score = view.findViewById(R.id.tv_quiz_score);
                CustomTextView stats = view.findViewById(R.id.tv_quiz_status);

                AttemptedQuiz attemptedQuiz = attemptedQuizList.get(position);
                startTime.setText(getProperDateTime(attemptedQuiz.getTimeStart()));
                endTime.setText(getProperDateTime(attemptedQuiz.getTimeSubmitted()));
                score.setText("" + attemptedQuiz.getGrade());

                return view;
            }
        };

        listView.setAdapter(adapter);
        listView.setClickable(true);
        // Tapping a past attempt opens the review screen for that attempt's id, with answers
        // shown.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(ChapterQuizOverviewActivity.this, ChapterQuizReviewActivity.class);
            intent.putExtra("QuizId", quizId);
            intent.putExtra("DisplayAnswer", true);
            intent.putExtra("ProductId", product_id);
            intent.putExtra("AttemptId", attemptedQuizList.get(position).getAttemptId());
            intent.putExtra("InstanceId", InstanceId);
            intent.putExtra("ModuleId", ModuleId);
            intent.putExtra("UnivUserId", "0");
            intent.putExtra("UnivId", "0");

            Log.e("AttemptId", "" + attemptedQuizList.get(position).getAttemptId());
            startActivity(intent);
        });

        // Called last so that the adapter and views its response updates already exist.
        GetQuizData();
    }

    /**
     * Reformats a server timestamp from "MM/dd/yyyy HH:mm:ss a" to "dd MMM yy HH:mm a" through
     * CommonMethods; null or empty input yields "-".
     */
    private String getProperDateTime(String dateTimeString) {

        String parsedDate = "-";

        if (dateTimeString != null && !dateTimeString.isEmpty()) {
            parsedDate = CommonMethods.getDateInFormat(dateTimeString, "MM/dd/yyyy HH:mm:ss a", "dd MMM yy HH:mm a");
        }

        return parsedDate;
    }

    private void showLoader(boolean show) {
        if (show) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    private void showMainLayout(boolean show) {
        if (show) {
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the "not attempted" text in place of the list when no attempts came back.
     */
    private void checkForHistory() {
        CustomTextView textView = findViewById(R.id.tv_quiz_not_attempted);

        if (attemptedQuizList.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the description texts and wires the attempt and retake buttons. It runs after the
     * history list is refilled, because the attempt check counts that list.
     */
    private void setQuizOverview(int totalNum, int passScore, int maxAttemptNum) {
        CustomTextView overviewDetails = findViewById(R.id.tv_quiz_overview_desc);
        overviewDetails.setText("This quiz has " + totalNum + " questions. You need to answer "
                + passScore + " questions correctly to pass.");

        CustomTextView maxAttemptDetail = findViewById(R.id.tv_quiz_overview_max_attempts);
        maxAttemptDetail.setText(maxAttemptNum > 0 ? "You are allowed maximum of " + maxAttemptNum + " attempts" : "You can attempt this quiz as many time as you wish");

        CustomButton attempt = findViewById(R.id.bt_quiz_overview_attempt);
        CustomButton retake = findViewById(R.id.bt_quiz_overview_retake);

        // Example: with 3 attempts allowed, 2 past attempts gives true and 3 gives false, while -1
        // gives true regardless of the count. With 0 the comparison is false, but the click
        // handler below ignores this flag when the limit is not positive.
        allowedToAttempt = maxAttemptNum > attemptedQuizList.size() || maxAttemptNum == -1;
        CustomTextView warningText = findViewById(R.id.tv_quiz_warning);
        if (maxAttemptNum > 0) {
            if (allowedToAttempt) {
                warningText.setVisibility(View.GONE);
            } else {
                warningText.setVisibility(View.VISIBLE);
                Toast.makeText(this, "You have exceeded the maximum number of attempts.", Toast.LENGTH_SHORT).show();
            }
        } else {
            warningText.setVisibility(View.GONE);
        }

        if (isMandatory && !alreadyPassed) {
            attempt.setVisibility(View.VISIBLE);
        } else {
            attempt.setVisibility(View.VISIBLE);
        }

        retake.setOnClickListener(v -> {
            showRetakeAlert();
        });

        // The limit is enforced only when maxAttemptNum is positive; zero or a negative limit
        // starts the attempt at once.
        attempt.setOnClickListener(v -> {
            if (maxAttemptNum > 0) {
                if (allowedToAttempt) {
                    SendQuizAttempt();
                } else {
                    Toast.makeText(this, "You have exceeded the maximum number of attempts.", Toast.LENGTH_SHORT).show();
                }

            } else {
                SendQuizAttempt();
            }

        });
    }

    /**
     * Asks for confirmation before retakeCourse; Cancel only closes the dialog.
     */
    private void showRetakeAlert() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Alert!");
        alertBuilder.setMessage("Are you sure you want to retake the course? This will erase all the progress of this course.");
        alertBuilder.setPositiveButton("Retake Course", (dialog, which) -> {
            retakeCourse();
            dialog.dismiss();
        });

        alertBuilder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();

        });

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * GET request keyed by quizId. When the response's "Success" is true, the local course
     * progress for quizId is cleared and the screen closes; otherwise the server's "Message" is
     * toasted. Parse errors are only logged.
     */
    private void retakeCourse() {

        dialog.show();
        String url = "?Token=&QuizId=" + quizId;
        JsonObjectRequest getData = new JsonObjectRequest(Request.Method.GET, url, response->{
            try {
                boolean isSuccess = response.getBoolean("Success");

                if (isSuccess) {
                    SQLiteHandler handler = new SQLiteHandler(this);
                    handler.clearCourseProgress(quizId);
                    finish();
                } else {
                    Toast.makeText(this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            dialog.dismiss();
        }, error ->{
            dialog.dismiss();
        });
        // 20-second timeout with zero retries, so a slow server produces one error callback and no
        // repeated request.
        getData.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(getData);
    }

    /**
     * Starts a new attempt. The answer ids go encrypted in the URL, and the same object plus
     * questionList goes as the JSON POST body. When "IsSuccess" is true, the quiz screen opens
     * with the returned attempt id and the quiz time from GetQuizData.
     */
    private void SendQuizAttempt() {

        dialog.show();
        QuizAnswer answer = new QuizAnswer();
        answer.userId = String.valueOf(Model.USER_ID);
        answer.teamId = PrefrenceServices.getInstance().getTeamId();
        answer.quizId = quizId;
        answer.moduleId = String.valueOf(contentId);
        answer.courseModuleId = String.valueOf(contentId);
        String encString = "";
        // Serialized before UserResponse is set, so the encrypted URL payload carries only the ids
        // and not the question list.
        String text = new Gson().toJson(answer);
        try {
            // If encryption throws, encString stays empty and the request is sent with an empty
            // data parameter.
            encString = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(text, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api1.quizteams.example/api/teams/startQuiz?data=" + encString;

        answer.UserResponse = questionList;
        String answers = new Gson().toJson(answer);

        JsonObjectRequest getData = new JsonObjectRequest(Request.Method.POST, url, answers, response->{
            try {
                Log.e("response", String.valueOf(response));
                boolean isSuccess = response.getBoolean("IsSuccess");

                if (isSuccess) {

                    AttemptId = response.getString("AttemptId");
                    Intent intent = new Intent(ChapterQuizOverviewActivity.this, ChapterQuizActivity.class);
                    intent.putExtra("QuizId", quizId);
                    intent.putExtra("AttemptId", AttemptId);
                    intent.putExtra("UnivId", "0");
                    intent.putExtra("UnivUserId", "0");
                    intent.putExtra("ProductId", product_id);
                    intent.putExtra("InstanceId", InstanceId);
                    intent.putExtra("ModuleId", ModuleId);
                    intent.putExtra("QuizTime", QuizTime);
                    startActivity(intent);

                } else {
                    Toast.makeText(this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            dialog.dismiss();
        }, error -> {

            dialog.dismiss();
        });
        getData.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(getData);


    }

    /**
     * Loads the quiz definition for this course instance. Each question's text is stripped of HTML
     * and its options are copied with their correct flags; the scoring fields are then read, and
     * getQuizOverview redraws the screen with them.
     */
    private void GetQuizData() {

        dialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", Values.getUserId(this));
            params.put("teamId", PrefrenceServices.getInstance().getTeamId());
            params.put("courseModuleId", InstanceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encString = "";
        String text = params.toString();
        try {
            encString = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(text, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api1.quizteams.example/api/teams/getQuiz?data=" + encString;

        JsonObjectRequest getData = new JsonObjectRequest(Request.Method.GET, url, response->{
            // Any missing or mistyped key throws into the catch below. That leaves every field
            // after the failing key unchanged and skips the getQuizOverview call here.
            try {
                ResponseQuiz = response;
                QuizTime = response.getString("Time");
                JSONArray array_question = response.getJSONArray("Questions");
                // A fresh list, so questions from an earlier load do not remain.
                questionList = new ArrayList<>();

                for (int i = 0; i < array_question.length(); i++) {

                    JSONObject question = array_question.getJSONObject(i);
                    Question que = new Question();

                    que.setQuestionId(question.getInt("QuestionId"));
                    que.setQuestion(stripHtml(question.getString("QuestionText")));
                    que.setMultiSelect(question.getBoolean("MultiSelect"));

                    ArrayList<Option> optionList = new ArrayList<>();

                    JSONArray array_options = question.optJSONArray("Options");

                    for (int j = 0; j < array_options.length(); j++) {
                        JSONObject obj = array_options.optJSONObject(j);

                        Option op = new Option();

                        op.setOptionId(obj.getInt("OptionId"));
                        op.setOption(obj.getString("OptionText"));
                        op.setCorrect(obj.getBoolean("IsCorrect"));

                        optionList.add(op);
                    }
                    que.setOptionsList(optionList);

                    questionList.add(que);
                }

                passingScore = response.getInt("PassingScore");
                quizId = response.getInt("QuizId");
                DisplayAnwers = response.getBoolean("DisplayAnwers");
                AttemptsAllowed = response.getInt("AttemptsAllowed");

                // The question count comes from the array length, not from a server field.
                totalQue = array_question.length();
                getQuizOverview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.dismiss();
        }, error -> {
            dialog.dismiss();
        });
        getData.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(getData);
    }

    /**
     * Converts question markup to plain text. API 24 and later use the overload with flags; older
     * versions have only the single-argument form.
     */
    private String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, before the GetQuizData response, so the first
        // overview uses zero counts until GetQuizData calls getQuizOverview again.
        getQuizOverview();
    }

    /**
     * Fetches this user's attempts for the quiz, rebuilds the history list and redraws the
     * overview and buttons.
     */
    private void getQuizOverview() {
        showLoader(true);
        showMainLayout(false);

        JSONObject params = new JSONObject();
        try {
            params.put("userId", Values.getUserId(this));
            params.put("teamId", PrefrenceServices.getInstance().getTeamId());
            params.put("quizId", InstanceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encString = "";
        String text = params.toString();
        try {
            encString = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(text, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String url = "https://api1.quizteams.example/api/teams/getAllAttemptedQuizByQuizId?data=" + encString;
        JsonObjectRequest getData = new JsonObjectRequest(Request.Method.GET, url, response->{
            // Clearing first means a response that fails partway shows only the attempts read
            // before the failure.
            attemptedQuizList.clear();
            adapter.notifyDataSetChanged();

            try {
                Log.e("isMandatory", response.getString("MaxGrade"));

                JSONArray array_attemptedQuiz = response.getJSONArray("QuizData");
                for (int i = 0; i < array_attemptedQuiz.length(); i++) {
                    JSONObject attemptedQuizJson = array_attemptedQuiz.getJSONObject(i);

                    AttemptedQuiz attemptedQuiz = new AttemptedQuiz();
                    attemptedQuiz.setAttemptId(attemptedQuizJson.getInt("AttemptId"));
                    attemptedQuiz.setTimeStart(attemptedQuizJson.getString("TimeStart"));
                    attemptedQuiz.setTimeSubmitted(attemptedQuizJson.getString("TimeSubmitted"));
                    attemptedQuiz.setGrade(attemptedQuizJson.getInt("Grade"));
                    attemptedQuizList.add(attemptedQuiz);
                }

                setQuizOverview(totalQue, passingScore, AttemptsAllowed);
                checkForHistory();

                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "something went wrong while parsing quiz details.", Toast.LENGTH_SHORT).show();
            }

            // The layout is shown even after a parse failure; only a network error leaves it
            // hidden.
            showLoader(false);
            showMainLayout(true);
        }, error->{
            Toast.makeText(this, "Unable to load quiz details", Toast.LENGTH_SHORT).show();
            showLoader(false);
            showMainLayout(false);
        });
        getData.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(getData);
    }
}
