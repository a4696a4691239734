/*
 * Shows a read-only review of a finished quiz attempt, one question at a time. onCreate reads the
 * attempt and user ids from the launching intent, initialize wires the toolbar, text views and
 * options list, and then getQuizDetails sends the encrypted attempt request through Volley. The
 * response is parsed into questionList, after which setUpQuestion renders the question at
 * questionIndex by refilling the optionsList that the adapter holds. Next and previous taps move
 * questionIndex and re-render, and back or up navigation asks for confirmation before finishing.
 */
package com.qualelix.teams.Quiz;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Quiz.Adapter.QuizOptionsAdapter;
import com.qualelix.teams.Quiz.Model.ContentNew;
import com.qualelix.teams.Quiz.Model.Option;
import com.qualelix.teams.Quiz.Model.Question;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterQuizReviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ids copied from the launching intent in onCreate; of these, only QuizAttemptId is sent to
     * the server in this class.
     */
    String QuizAttemptId = "";
    String UnivId = "";
    String UnivUserId = "";
    String ProductId = "";
    String InstanceId = "";
    String ModuleId = "";


    private CustomTextView tvMultiChoice, tvQuestion, tvNext, tvPrevious, tvCount;
    /**
     * questionList is replaced wholesale on each parse, while optionsList is the same instance the
     * adapter was built with and is only cleared and refilled, so the adapter keeps seeing the
     * current question's options.
     */
    private ArrayList<Question> questionList;
    private ArrayList<Option> optionsList;
    private QuizOptionsAdapter adapter;

    private SQLiteHandler dbHandler;
    private ContentNew content;
    private int quizId = 0;
    private int passingScore = 0;
    /**
     * Zero-based position in questionList; the counter text and the visibility of the previous and
     * next controls are both derived from it.
     */
    private int questionIndex = 0;
    private ProgressBar loader;
    private Toast toast;
    /**
     * showAnswers sets the banner text in initialize and changes what the next control does on the
     * last question.
     */
    private boolean showAnswers;
    private boolean displayAnswer;
    private boolean randomizeQuestions;
    private boolean randomizeOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_quiz);
        UnivId = getIntent().getStringExtra("UnivId");
        UnivUserId = getIntent().getStringExtra("UnivUserId");
        ProductId = getIntent().getStringExtra("ProductId");
        InstanceId = getIntent().getStringExtra("InstanceId");
        // AttemptId arrives as an int extra and is turned into text for the JSON body; when it is
        // absent it becomes "0".
        QuizAttemptId = String.valueOf(getIntent().getIntExtra("AttemptId", 0));
        ModuleId = getIntent().getStringExtra("ModuleId");
        // QuizId also serves as the content id looked up in the local database during initialize.
        quizId = getIntent().getIntExtra("QuizId", 0);
        initialize();
    }

    private void initialize() {
        dbHandler = new SQLiteHandler(this);
        content = dbHandler.getChapterContentByContentId(quizId);
        Toolbar toolbar = findViewById(R.id.chapter_quiz_toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if there is no action bar; the toolbar set just above normally
        // supplies one, and the later unchecked calls rely on that.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Review Quiz");


        tvQuestion = findViewById(R.id.tv_chapter_quiz_question);
        tvPrevious = findViewById(R.id.tv_quiz_prev_question);
        tvNext = findViewById(R.id.tv_quiz_next_question);
        tvCount = findViewById(R.id.tv_quiz_question_count);
        tvMultiChoice = findViewById(R.id.tv_quiz_multi_choice_banner);
        // This runs before any data is loaded, so the banner state here depends only on the
        // field's value at creation time.
        if (showAnswers) {
            tvMultiChoice.setText("Showing Answers");
            tvMultiChoice.setVisibility(View.VISIBLE);
        }
        loader = findViewById(R.id.quiz_loader);


        questionList = new ArrayList<>();
        optionsList = new ArrayList<>();


        tvNext.setOnClickListener(this);
        tvPrevious.setOnClickListener(this);
        RecyclerView optionsRecycleView = findViewById(R.id.chapter_quiz_options_recycle_view);
        // The adapter keeps a reference to optionsList, which setUpQuestion mutates in place.
        adapter = new QuizOptionsAdapter(this, optionsList, true);
        optionsRecycleView.setLayoutManager(new LinearLayoutManager(this));
        optionsRecycleView.setAdapter(adapter);

        // Started last so that every view the callbacks touch is already bound.
        getQuizDetails();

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

    /**
     * Shared by back, up and the previous control on the first question; only the positive button
     * finishes the activity.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage("Do you want to exit from this quiz?");
        builder.setPositiveButton("YES", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }


    /**
     * Builds a JSON body with the user, team and attempt ids, encrypts it, hex-encodes the bytes
     * and sends them as the data query parameter of a GET request; the loader is hidden again in
     * both the success and the error callbacks.
     */
    private void getQuizDetails() {
        showLoader(true);

        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", Values.getUserId(this));
            obj.put("teamId", PrefrenceServices.getInstance().getTeamId());
            obj.put("attemptId", QuizAttemptId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String requestJson = obj.toString();
        String encryptedData = "";
        // If encryption throws, encryptedData stays empty and the request is still sent with an
        // empty data parameter.
        try {
            SecretKey key = EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER");
            byte[] encVal = EncryptDecrypt.encryptMsg(requestJson, key);
            encryptedData = EncryptDecrypt.toHex(encVal);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String url = "https://api.quizhost.example/api/teams/reviewQuiz?data=" + encryptedData;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, response -> {
            try {
                parseQuizData(response);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.quizmessage, Toast.LENGTH_SHORT).show();
            }
            showLoader(false);
        }, error -> {
            showToast("Unable to load quiz details");
            showLoader(false);
        });

        // Waits up to 20 seconds for the single attempt and makes no retries, since the retry
        // count is zero.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }


    /**
     * Fields read with getInt, getString or getBoolean are required, and a missing one throws into
     * the catch at the end, which leaves the controller hidden and no question shown; IsCorrect
     * uses optBoolean and defaults to false.
     */
    private void parseQuizData(JSONObject response) {
        try {
            passingScore = response.getInt("PassingScore");
            displayAnswer = true;
            JSONArray questions = response.getJSONArray("Questions");
            questionList = new ArrayList<>();
            for (int i = 0; i < questions.length(); i++) {
                JSONObject object = questions.getJSONObject(i);
                Question question = new Question();
                question.setQuestionId(object.getInt("QuestionId"));
                question.setQuestion(stripHtml(object.getString("QuestionText")));
                question.setMultiSelect(object.getBoolean("MultiSelect"));
                ArrayList<Option> optionsLst = new ArrayList<>();
                // optJSONArray returns null when Options is missing, so the length call below then
                // throws and is absorbed by the outer catch.
                JSONArray options = object.optJSONArray("Options");
                for (int j = 0; j < options.length(); j++) {
                    JSONObject option = options.optJSONObject(j);
                    Option opt = new Option();
                    opt.setOptionId(option.getInt("OptionId"));
                    opt.setOption(stripHtml(option.getString("OptionText")));
                    opt.setCorrect(option.optBoolean("IsCorrect"));
                    opt.setChosenByUser(option.getBoolean("ChosenByUser"));
                    optionsLst.add(opt);
                }
                question.setOptionsList(optionsLst);
                questionList.add(question);
            }

            LinearLayout controller = findViewById(R.id.chapter_quiz_controller_layout);
            controller.setVisibility(View.VISIBLE);
            // Renders questionList at the current questionIndex, which is still 0 on the first
            // load.
            setUpQuestion();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts markup to plain text for the text views by dropping tags and decoding entities, so
     * "<b>2 &gt; 1</b>" becomes "2 > 1"; API 24 and newer need the overload that takes a flag, and
     * older versions only have the single-argument one.
     */
    private String stripHtml(String html) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        else
            return Html.fromHtml(html).toString();
    }

    /**
     * Cancels the previous toast first, so rapid messages replace each other instead of queuing.
     */
    private void showToast(String message) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * The controls are updated before the list is touched, and the catch absorbs an out-of-range
     * index, such as index 0 on an empty questionList, leaving the previous text in place.
     */
    private void setUpQuestion() {
        setUpBottomController();
        try {
            Question question = questionList.get(questionIndex);
            tvQuestion.setText(question.getQuestion());
            optionsList.clear();
            optionsList.addAll(question.getOptionsList());
            adapter.notifyDataSetChanged();
            adapter.setOptionsType(question.isMultiSelect());
            if (!showAnswers) {
                try {
                    if (question.isMultiSelect())
                        tvMultiChoice.setVisibility(View.VISIBLE);
                    else tvMultiChoice.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The integer addition happens before the string concatenation, so index 2 of 5
            // questions shows "3 / 5".
            tvCount.setText(questionIndex + 1 + " / " + questionList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the previous control's space on the first question, while GONE removes next
     * entirely on the last one. With one question both are hidden, and with an empty list size
     * minus one is -1, so next stays visible.
     */
    private void setUpBottomController() {
        if (questionIndex == 0)
            tvPrevious.setVisibility(View.INVISIBLE);
        else tvPrevious.setVisibility(View.VISIBLE);
        if (questionIndex == questionList.size() - 1)
            tvNext.setVisibility(View.GONE);
        else {
            tvNext.setVisibility(View.VISIBLE);
            tvNext.setText("NEXT");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quiz_prev_question:
                // At index 0 there is no earlier question, so the tap is treated as a request to
                // leave.
                if (questionIndex == 0) {
                    showExitDialog();
                } else {
                    questionIndex--;
                    setUpQuestion();
                }
                break;
            case R.id.tv_quiz_next_question:
                // With showAnswers set, next on the last question closes the screen. Otherwise the
                // move depends on checkIfSelectedAnyAnswer, and next cannot be tapped on the last
                // question because setUpBottomController makes it GONE there.
                if (showAnswers) {
                    if (questionIndex == questionList.size() - 1)
                        finish();
                    else {
                        questionIndex++;
                        setUpQuestion();
                    }
                } else if (checkIfSelectedAnyAnswer()) {
                    questionIndex++;
                    setUpQuestion();
                }
                break;
        }
    }

    // Review mode never blocks moving to the next question
    private boolean checkIfSelectedAnyAnswer() {
        return true;
    }


}
