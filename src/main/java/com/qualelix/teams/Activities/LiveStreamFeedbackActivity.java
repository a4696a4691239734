/*
 * Feedback screen for a live session. It reads the session id, title and faculty from the intent,
 * shows a FeedbackAdapter over a list that starts empty, and offers skip and submit buttons. Skip
 * leaves through onBackPressed; submit iterates the list inside a try block.
 */
package com.qualelix.teams.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Adapters.FeedbackAdapter;
import com.qualelix.teams.CustomUI.CustomEditText;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.LiveStreamFeedback;

import java.util.ArrayList;

public class LiveStreamFeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    ArrayList<LiveStreamFeedback> list;
    CustomEditText et_comment;
    CustomTextView bt_skip, bt_submit;
    FeedbackAdapter feedbackAdapter;
    Context mContext;
    int sessionId;
    String title, faculty;
    ProgressDialog pd;
   int count = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar_live_stream_feedback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for the window to paint the status bar in this fixed color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#117181"));
        }

        // A missing SessionID extra yields -1; a missing Title or Faculty yields null.
        sessionId = getIntent().getIntExtra("SessionID", -1);
        title = getIntent().getStringExtra("Title");
        faculty = getIntent().getStringExtra("Faculty");
        mContext = this;
        initialize();
    }

    private void initialize() {
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.preparing_feedback_list));
        pd.setCancelable(false);
        list = new ArrayList<>();
        recyclerView = findViewById(R.id.rate_recycleview);
        feedbackAdapter = new FeedbackAdapter(mContext, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off, so the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(feedbackAdapter);
        bt_skip = findViewById(R.id.bt_fb_skip);
        bt_submit = findViewById(R.id.bt_fb_submit);
        bt_skip.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        et_comment = findViewById(R.id.et_feedback);
        // The comment field starts empty each time the screen is created.
        et_comment.setText("");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Only defers to the default behavior, which finishes this activity; the skip button and the
     * toolbar up arrow both come through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_fb_skip:
                onBackPressed();
                break;
            case R.id.bt_fb_submit:
                try {
                    // Ratings are read but not submitted
                    for (int i = 0; i < list.size(); i++) {
                        float x = list.get(i).getRating();
                    }
                } catch (Exception e) {
                    // An exception while reading a rating is printed, and the click ends with no
                    // other effect.
                    e.printStackTrace();
                }
                break;
        }

    }
}
