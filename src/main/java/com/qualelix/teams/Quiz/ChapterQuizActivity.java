/*
 * Runs one quiz attempt. It builds question and option lists from a quiz JSON object held by
 * ChapterQuizOverviewActivity, shows one question at a time through a shared options adapter, and
 * on submit scores the answers locally and posts them with Volley. The NEXT and PREVIOUS buttons
 * move questionIndex, and setUpQuestion redraws the screen from it. When ShowAnswers is passed,
 * the same screens become a review: no timer, no selection checks, and the last button exits
 * instead of submitting. An optional countdown in minutes submits on its own when it runs out, and
 * a successful response opens ChapterQuizResultActivity with the score and a pass flag.
 */
package com.qualelix.teams.Quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Quiz.Adapter.QuizOptionsAdapter;
import com.qualelix.teams.Quiz.Model.Option;
import com.qualelix.teams.Quiz.Model.Question;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterQuizActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Taken from the intent and only forwarded to the result screen; the attemptId sent to the
     * server comes from ChapterQuizOverviewActivity.AttemptId instead.
     */
    String QuizAttemptId = "";
    String UnivId = "";
    String UnivUserId = "";
    String ProductId = "";
    String InstanceId = "";
    String ModuleId = "";
    CountDownTimer CountDownTimerQuiz;
    /**
     * Quiz length in whole minutes, as text; null or "0" means no countdown is created, and
     * onDestroy repeats that same test before cancelling.
     */
    String QuizTime = "";


    private CustomTextView tvQuestion;

    private CustomTextView tvPrevious;
    private CustomTextView tvNext;
    private CustomTextView tvCount;
    private CustomTextView tvMultiChoice;
    private CustomTextView tv_Timer;

    private Toast toast;
    private int quizId = 0;
    private int passingScore = 0;

    private boolean randomizeQuestions;
    private boolean randomizeOptions;
    private boolean displayAnswer;
    private boolean showAnswers;
    /**
     * Position in questionList of the question on screen; setUpQuestion and setUpBottomController
     * both read it, so it must be changed before either is called.
     */
    private int questionIndex = 0;

    private ProgressBar loader;

    private ArrayList<Question> questionList;
    /**
     * The adapter keeps this exact list instance, so it is refilled in place and never reassigned.
     */
    private ArrayList<Option> optionsList;

    private QuizOptionsAdapter adapter;

    private SQLiteHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_quiz);
        UnivId = getIntent().getStringExtra("UnivId");
        UnivUserId = getIntent().getStringExtra("UnivUserId");
        ProductId = getIntent().getStringExtra("ProductId");
        InstanceId = getIntent().getStringExtra("InstanceId");
        QuizAttemptId = getIntent().getStringExtra("AttemptId");
        ModuleId = getIntent().getStringExtra("ModuleId");
        try {
            QuizTime = getIntent().getStringExtra("QuizTime");

        } catch (Exception e) {
            e.printStackTrace();
        }

        quizId = getIntent().getIntExtra("QuizId", 0);
        // True switches the whole activity into read-only review mode.
        showAnswers = getIntent().getBooleanExtra("ShowAnswers", false);

        initialize();
    }

    private void initialize() {
        dbHandler = new SQLiteHandler(this);

        Toolbar toolbar = findViewById(R.id.chapter_quiz_toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Quiz");

        tvQuestion = findViewById(R.id.tv_chapter_quiz_question);

        tvPrevious = findViewById(R.id.tv_quiz_prev_question);
        tvNext = findViewById(R.id.tv_quiz_next_question);
        tvCount = findViewById(R.id.tv_quiz_question_count);
        tvMultiChoice = findViewById(R.id.tv_quiz_multi_choice_banner);
        tv_Timer = findViewById(R.id.tv_Timer);


        if (showAnswers) {
            tvMultiChoice.setText("Showing Answers");
            tvMultiChoice.setVisibility(View.VISIBLE);
        }

        loader = findViewById(R.id.quiz_loader);

        questionList = new ArrayList<>();
        optionsList = new ArrayList<>();

        tvNext.setOnClickListener(this);
        tvPrevious.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.chapter_quiz_options_recycle_view);
        // The adapter is built while optionsList is still empty; setUpQuestion fills it later.
        adapter = new QuizOptionsAdapter(this, optionsList, showAnswers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The quiz JSON comes from a static field of ChapterQuizOverviewActivity, not from the
        // intent, so that field must be filled before this activity starts.
        parseQuizData(ChapterQuizOverviewActivity.ResponseQuiz);
        // The countdown runs only outside review mode and only for a non-null duration other than
        // "0".
        if (!showAnswers) {
            if (QuizTime != null && !QuizTime.equalsIgnoreCase("0")) {
                QuizTimer(QuizTime);

            }
        }


    }

    private void QuizTimer(String timer) {

        int quiztime_ms = 0;
        int quizMinutes = Integer.parseInt(timer);
        if (quizMinutes > 0) {
            // For "5" minutes this gives 5 × 60000 = 300000 ms.
            quiztime_ms = (quizMinutes * 60000);
            tv_Timer.setVisibility(View.VISIBLE);
        } else {
            tv_Timer.setVisibility(View.GONE);
        }

        try {

            // Ticks once per second and is started immediately by the chained start() call.
            CountDownTimerQuiz = new CountDownTimer(quiztime_ms, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // With 125000 ms left, toMinutes gives 2 and toSeconds gives 125 − 120 = 5,
                    // which shows as "2 min, 5 sec".
                    tv_Timer.setText("" + String.format("%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    tv_Timer.setText("Time Finished!");
                    // Submits whatever has been chosen so far, without the per-question selection
                    // check that the NEXT button applies.
                    submitAnswers();
                    CountDownTimerQuiz.cancel();
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoader(boolean show) {
        if (show) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    private void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage("Do you want to exit from this quiz?");

        // Leaves without submitting; any running countdown is cancelled in onDestroy.
        builder.setPositiveButton("YES", (dialogInterface, i) -> {
            dialogInterface.dismiss();

            finish();
        });

        builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());

        builder.create().show();
    }


    @Override
    protected void onDestroy() {
        // Same conditions as in initialize, because CountDownTimerQuiz is only assigned when those
        // hold.
        if (!showAnswers) {
            if (QuizTime != null) {
                if (!QuizTime.equalsIgnoreCase("0")) {
                    CountDownTimerQuiz.cancel();
                }
            }
        }
        super.onDestroy();
    }

    private void parseQuizData(JSONObject quiz) {
        showLoader(false);
        try {
            passingScore = quiz.getInt("PassingScore");
            randomizeQuestions = quiz.getBoolean("RandomizeQuestion");
            randomizeOptions = quiz.getBoolean("RandomizedAnswer");
            // Not used for display here; it is only passed on to the result screen.
            displayAnswer = quiz.getBoolean("DisplayAnwers");

            JSONArray questions = quiz.getJSONArray("Questions");

            // Replaces the empty list created in initialize.
            questionList = new ArrayList<>();

            for (int i = 0; i < questions.length(); i++) {
                JSONObject jsonQuestion = questions.getJSONObject(i);

                Question question = new Question();
                question.setQuestionId(jsonQuestion.getInt("QuestionId"));
                question.setQuestion(stripHtml(jsonQuestion.getString("QuestionText")));
                question.setMultiSelect(jsonQuestion.getBoolean("MultiSelect"));

                ArrayList<Option> options = new ArrayList<>();

                JSONArray optionsArray = jsonQuestion.optJSONArray("Options");

                for (int j = 0; j < optionsArray.length(); j++) {
                    JSONObject jsonOption = optionsArray.optJSONObject(j);

                    Option option = new Option();
                    option.setOptionId(jsonOption.getInt("OptionId"));
                    option.setOption(stripHtml(jsonOption.getString("OptionText")));
                    option.setCorrect(jsonOption.getBoolean("IsCorrect"));

                    options.add(option);
                }

                // Options are shuffled once per question before being attached, so their order
                // stays fixed when the user navigates back and forth.
                if (randomizeOptions) {
                    Collections.shuffle(options);
                }

                question.setOptionsList(options);

                questionList.add(question);
            }

            // Questions are shuffled only after every question and its options are built.
            if (randomizeQuestions) {
                Collections.shuffle(questionList);
            }
            // The controller row becomes visible only after parsing finishes; any exception above
            // skips this and setUpQuestion, and only prints the stack trace.
            LinearLayout layout = findViewById(R.id.chapter_quiz_controller_layout);
            layout.setVisibility(View.VISIBLE);

            setUpQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String stripHtml(String html) {
        // Both branches turn markup into plain text; API 24 and later use the flag-taking
        // overload, older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    /**
     * Checks the question on screen through optionsList, which holds only that question's options.
     */
    private boolean checkIfSelectedAnyAnswer() {
        int optionsSelected = 0;

        for (int i = 0; i < optionsList.size(); i++) {
            Option option = optionsList.get(i);

            if (option.isChosenByUser()) optionsSelected++;
        }

        if (optionsSelected > 0) {
            // A multi-select question needs at least two chosen options. One choice shows the
            // toast and returns false; two return true whether or not they are correct.
            if (questionList.get(questionIndex).isMultiSelect()) {
                if (optionsSelected == 1) {
                    showToast("You have to select multiple options for this question.");
                    return false;
                } else return true;
            } else {
                return true;
            }
        } else {
            showToast("Please select option first");
            return false;
        }
    }

    private void showToast(String message) {
        // Cancelling the previous toast makes a new message replace the old one instead of
        // queueing behind it.
        if (toast != null) toast.cancel();

        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    private void setUpQuestion() {
        setUpBottomController();

        Question question = questionList.get(questionIndex);

        tvQuestion.setText(question.getQuestion());

        optionsList.clear();
        // The question's own Option references are added, not copies.
        optionsList.addAll(question.getOptionsList());
        adapter.notifyDataSetChanged();

        // Called after the data change so the adapter knows whether this question allows one
        // choice or several.
        adapter.setOptionsType(question.isMultiSelect());
        if (!showAnswers) {
            if (question.isMultiSelect()) {
                tvMultiChoice.setVisibility(View.VISIBLE);
            } else {
                tvMultiChoice.setVisibility(View.GONE);
            }
        }

        // Index 0 of five questions shows "1 / 5".
        tvCount.setText(questionIndex + 1 + " / " + questionList.size());
    }

    private void setUpBottomController() {
        if (questionIndex == 0) {
            // INVISIBLE rather than GONE keeps the button's space in the row.
            tvPrevious.setVisibility(View.INVISIBLE);
        } else {
            tvPrevious.setVisibility(View.VISIBLE);
        }

        if (questionIndex == questionList.size() - 1) {
            if (!showAnswers) {
                tvNext.setText("SUBMIT");
            } else {
                tvNext.setText("EXIT");
            }
        } else {
            tvNext.setText("NEXT");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quiz_next_question:
                if (showAnswers) {
                    if (questionIndex == questionList.size() - 1) {
                        finish();
                    } else {
                        questionIndex++;
                        setUpQuestion();
                    }
                } else {
                    // Selection is validated only in quiz mode; review mode moves freely.
                    if (checkIfSelectedAnyAnswer()) {
                        if (questionIndex == questionList.size() - 1) {
                            submitAnswers();
                            // Disabled so another tap cannot send a second request; the failure
                            // and error callbacks enable it again.
                            tvNext.setClickable(false);
                        } else {
                            questionIndex++;
                            setUpQuestion();
                        }
                    }
                }

                break;
            case R.id.tv_quiz_prev_question:
                // On the first question PREVIOUS offers to leave the quiz.
                if (questionIndex == 0) {
                    showExitDialog();
                } else {
                    questionIndex--;
                    setUpQuestion();
                }

                break;
        }
    }

    private void submitAnswers() {
        // Counts questions answered fully correctly, at one point each.
        int score = 0;
        for (int i = 0; i < questionList.size(); i++) {

            Question question = questionList.get(i);

            int totalCorrect = 0;
            int totalChoice = 0;
            int correctChoice = 0;

            for (int j = 0; j < question.getOptionsList().size(); j++) {
                Option option = question.getOptionsList().get(j);

                if (option.isCorrect()) totalCorrect++;

                if (option.isChosenByUser()) totalChoice++;

                if (option.isChosenByUser() && option.isCorrect()) {
                    correctChoice++;
                    // For single-select questions the loop stops at the first correct chosen
                    // option, leaving the totals partial, but only correctChoice is used for them
                    // below.
                    if (!question.isMultiSelect()) {
                        break;
                    }
                }
            }



            // Multi-select with three correct options: choosing exactly those three gives
            // totalChoice 3, totalCorrect 3 and correctChoice 3, so it scores. Adding a wrong
            // fourth makes totalChoice 4, so it does not. Single-select scores when any chosen
            // option is correct.
            if ((question.isMultiSelect() && (totalChoice == totalCorrect && correctChoice == totalCorrect)) || (!question.isMultiSelect() && correctChoice > 0)) {
                score++;
            }
        }


        String encryptedData = "";
        // Only these four fields are set, and Gson leaves null fields out by default, so the other
        // String fields do not appear in the JSON.
        QuizAnswer answer = new QuizAnswer();
        answer.userId = String.valueOf(Model.USER_ID);
        answer.teamId = PrefrenceServices.getInstance().getTeamId();
        answer.quizId = quizId;
        answer.attemptId = ChapterQuizOverviewActivity.AttemptId;

        Gson gson = new Gson();
        // This first serialization happens before UserResponse is set, so the encrypted query
        // value carries only the identifiers.
        String requestJson = gson.toJson(answer);
        try {
            encryptedData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(requestJson, EncryptDecrypt.generateKey("ENCRYPTION_PASSWORD_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String URL = "https://api.example/api/teams/submitQuiz?data=" + encryptedData;
        // Assigned after encryption, so the answers travel only in the POST body.
        answer.UserResponse = questionList;
        String answersJson = gson.toJson(answer);

        // Effectively final copy so the response lambda can read the score.
        final int finalScore = score;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, answersJson,
                response -> {
                    try {
                        Log.e("Quizresponse", String.valueOf(response));
                        if (response.getBoolean("IsSuccess")) {
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(500);

                            Intent intent = new Intent(ChapterQuizActivity.this, ChapterQuizResultActivity.class);
                            intent.putExtra("QuizId", quizId);
                            intent.putExtra("DisplayAnswer", displayAnswer);
                            intent.putExtra("Score", finalScore);
                            // With passingScore 3, a score of 3 passes and a score of 2 does not.
                            intent.putExtra("Pass", finalScore >= passingScore);
                            intent.putExtra("AttemptId", QuizAttemptId);
                            intent.putExtra("ProductId", ProductId);
                            intent.putExtra("InstanceId", InstanceId);
                            intent.putExtra("ModuleId", ModuleId);
                            intent.putExtra("UnivUserId", UnivUserId);
                            intent.putExtra("UnivId", UnivId);
                            intent.putExtra("QuizTime", "0");

                            startActivity(intent);
                            // Finishing removes the quiz from the back stack, so Back on the
                            // result screen does not return to it.
                            finish();

                            showToast(response.getString("Message"));
                        } else {
                            showToast("Unable to submit your answers. Please try again.");
                            tvNext.setClickable(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    showToast("Unable to submit your answers. Please try again.");
                    tvNext.setClickable(true);
                });

        // A 20-second timeout with zero retries, so a slow submission is not resent automatically.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Request body shape for Gson; each field name becomes a JSON key exactly as written, so
     * renaming a field changes the payload.
     */
    private class QuizAnswer {
        int quizId;
        String userId;
        String teamId;
        String attemptId;
        String ProductId;
        String UnivId;
        String UserId;
        String UnivUserId;
        String AttemptId;
        ArrayList<Question> UserResponse;
    }

}
