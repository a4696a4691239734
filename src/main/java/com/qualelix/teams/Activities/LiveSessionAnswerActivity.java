/*
 * Prepares an empty answers list for the session whose id arrives as the SessionId extra, which
 * defaults to 0 when the extra is absent.
 */
package com.qualelix.teams.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Adapters.SessionAnswersAdapter;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.QuestionAnswer;

import java.util.ArrayList;

public class LiveSessionAnswerActivity extends AppCompatActivity {
    ArrayList<QuestionAnswer> list;
    RecyclerView recyclerView;
    ProgressDialog pd;
    SessionAnswersAdapter adapter;
    CustomTextView tv_no_ques;
    int sessionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_session_answers);
        sessionId = getIntent().getIntExtra("SessionId",0);
        initialize();
    }

    private void initialize() {
        // The progress dialog is made non-cancelable and given its message here but is not shown.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading_answers));
        pd.setCancelable(false);
        tv_no_ques = findViewById(R.id.tv_session_no_ans);
        recyclerView = findViewById(R.id.recycle_session_answer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // list starts empty and is handed to SessionAnswersAdapter, so the RecyclerView shows no
        // rows until something fills the list and notifies the adapter.
        list = new ArrayList<>();
        adapter = new SessionAnswersAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }
}
