/*
 * Shows the outcome of a finished quiz attempt: a pass or fail image and label, the score and two
 * buttons. The ids received through the intent are forwarded to the quiz screen when answers are
 * reviewed. After a pass, the exit button hands the next content item, if the local database
 * returns one, to ContentHandler.
 */
package com.qualelix.teams.Quiz;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Quiz.Model.ContentNew;

public class ChapterQuizResultActivity extends AppCompatActivity {

    /**
     * Pass flag from the intent; it also decides whether exit opens the next content.
     */
    private boolean passed;
    /**
     * Result of getNextContentUsingPreviousId(quizId); null means there is no next item, which
     * labels the exit button "Exit" after a pass.
     */
    private ContentNew content;
    SQLiteHandler dbHandler;
    private int quizId;

    String QuizAttemptId="";
    String UnivId="";
    String UnivUserId="";
    String ProductId="";
    String InstanceId="";
    String ModuleId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_quiz_result);
        initialize();
    }

    private void initialize() {
        // Missing boolean and int extras default to false and 0; missing string extras come back
        // null.
        passed = getIntent().getBooleanExtra("Pass", false);
        boolean displayAnswer = getIntent().getBooleanExtra("DisplayAnswer", false);
        quizId = getIntent().getIntExtra("QuizId", 0);
        int score = getIntent().getIntExtra("Score",0);
        UnivId = getIntent().getStringExtra("UnivId");
        UnivUserId = getIntent().getStringExtra("UnivUserId");
        ProductId = getIntent().getStringExtra("ProductId");
        InstanceId = getIntent().getStringExtra("InstanceId");
        QuizAttemptId = getIntent().getStringExtra("AttemptId");
        ModuleId = getIntent().getStringExtra("ModuleId");

        dbHandler = new SQLiteHandler(this);
        content = dbHandler.getNextContentUsingPreviousId(quizId);

        ImageView imageView = findViewById(R.id.iv_quiz_result_image);
        CustomTextView textView = findViewById(R.id.tv_quiz_result);
        CustomButton answers = findViewById(R.id.bt_quiz_result_answers);
        CustomButton exit = findViewById(R.id.bt_quiz_result_exit);

        if (passed) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.winner));
            textView.setText("Pass");
            if (content == null) {
                exit.setText("Exit");
            } else {
                exit.setText("Next");
            }
        } else {
            // On a fail the exit label keeps whatever text the layout defines.
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fail));
            textView.setText("Fail");
        }

        if (!displayAnswer) {
            answers.setVisibility(View.GONE);
        }
        // Reopens the quiz screen in answer mode for this attempt with QuizTime "0", then closes
        // this screen so that back does not return to it.
        answers.setOnClickListener(v->{
            Intent intent = new Intent(ChapterQuizResultActivity.this, ChapterQuizActivity.class);
            intent.putExtra("QuizId", quizId);
            intent.putExtra("ShowAnswers", displayAnswer);
            intent.putExtra("AttemptId", QuizAttemptId);
            intent.putExtra("ProductId", ProductId);
            intent.putExtra("InstanceId", InstanceId);
            intent.putExtra("ModuleId", ModuleId);
            intent.putExtra("UnivUserId", UnivUserId);
            intent.putExtra("UnivId", UnivId);
            intent.putExtra("QuizTime","0");
            startActivity(intent);
            finish();
        });

        CustomTextView txtscore = findViewById(R.id.tv_quiz_result_score);
        txtscore.setText(""+score);

        // The next content opens only after a pass and only when one exists; the screen closes in
        // every case.
        exit.setOnClickListener(v->{
            if (content != null && passed) {
                new ContentHandler(this).onContentClicked(content);
            }
            finish();
        });
    }
}
