/*
 * Shows the details of one Schedule passed as a parcelable extra, with a single action control
 * whose behavior follows the session's status. initialize maps getFullStatus to one of four action
 * codes stored in type and calls showHideAction to choose which of two action views is visible.
 * onClick later dispatches on that same type. The Q&A view opens LiveSessionAnswerActivity only
 * for an answered session and shows a toast otherwise, and onDestroy cancels Volley requests
 * tagged ScheduleDetails.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.Schedule;
import com.qualelix.teams.Utilities.VolleyHandler;

public class LiveSessionDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Action codes kept in type. SHOW_VIDEO and COMING_SOON are also the two layouts
     * showHideAction knows; INTERESTED and NOT_SHOWN_INTEREST reuse the COMING_SOON layout.
     */
    private static final int SHOW_VIDEO = 1;
    private static final int COMING_SOON = 2;
    private static final int INTERESTED = 3;
    private static final int NOT_SHOWN_INTEREST = 4;
    Schedule schedule;
    CustomTextView tv_title, tv_desc, tv_date,
            tv_time, tv_duration, tv_facultyName, tv_text_action,tv_show_qna;
    LinearLayout bt_action;
    CountDownTimer timer;

    /**
     * Stays -1 for any status other than Ongoing, Completed or Approved. In that case onClick's
     * switch matches nothing and both action views keep their layout defaults.
     */
    int type = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_schedule_details);
        // Read before initialize, which dereferences it throughout.
        schedule = getIntent().getParcelableExtra("Schedule");
        initialize();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Live Session Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bt_action = findViewById(R.id.tv_action);
        tv_text_action = findViewById(R.id.tv_text_action);
        // Both action views use this activity as their listener. Which one is visible decides what
        // the user can tap, and onClick handles both alike through type.
        tv_text_action.setOnClickListener(this);
        bt_action.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_det_title);
        tv_desc = findViewById(R.id.tv_det_description);
        tv_date = findViewById(R.id.tv_det_date);
        tv_duration = findViewById(R.id.tv_det_duration);
        tv_facultyName = findViewById(R.id.tv_det_faculty_name);
        tv_time = findViewById(R.id.tv_det_time);
        tv_show_qna = findViewById(R.id.tv_session_det_qna);

        // The color signals whether answers exist; the same isSessionAnswered check decides in
        // onClick whether the answers screen opens.
        if(schedule.isSessionAnswered())
            tv_show_qna.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        else
            tv_show_qna.setBackgroundColor(getResources().getColor(R.color.nobel));
        tv_show_qna.setOnClickListener(this);

        switch (schedule.getFullStatus()) {
            case "Ongoing":
                // An Ongoing session counts as watchable only when it has a non-empty video id;
                // without one it shows the wait message and gets COMING_SOON.
                if (schedule.getVideoId() != null && schedule.getVideoId().length() > 0) {
                    showHideAction(SHOW_VIDEO);
                    type = SHOW_VIDEO;
                    cancelTimer();
                } else {
                    tv_text_action.setText(getString(R.string.live_session_will_start_in_a_moment));
                    tv_text_action.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    type = COMING_SOON;
                    showHideAction(COMING_SOON);
                }
                break;
            case "Completed":
                showHideAction(SHOW_VIDEO);
                type = SHOW_VIDEO;
                break;
            case "Approved":
                // Both Approved cases show tv_text_action; only the text, the color and the stored
                // type differ.
                if (schedule.getInterestedStatus().equals("Y")) {
                    tv_text_action.setText(R.string.interested);
                    tv_text_action.setBackgroundColor(Color.GRAY);
                    type = INTERESTED;
                    showHideAction(COMING_SOON);
                } else {
                    tv_text_action.setText(R.string.i_am_interested);
                    tv_text_action.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    type = NOT_SHOWN_INTEREST;
                    showHideAction(COMING_SOON);
                }
                break;

        }

        tv_title.setText(schedule.getTitle());
        tv_desc.setText(schedule.getDescription());
        tv_date.setText(schedule.getSDate());
        tv_time.setText(schedule.getSTime());
        // Concatenating with an empty string passes text to setText, so a numeric duration shows
        // as digits instead of being taken as a resource id.
        tv_duration.setText("" + schedule.getDurationMinutes());
        tv_facultyName.setText((getString(R.string.by) + " " + schedule.getFaculty()));
    }

    /**
     * Null-checked because the timer may never have been created.
     */
    private void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }


    /**
     * tv_text_action and bt_action are shown one at a time. The parameter shadows the field type,
     * and any code other than these two leaves visibility unchanged.
     */
    public void showHideAction(int type) {
        switch (type) {
            case SHOW_VIDEO:
                tv_text_action.setVisibility(View.GONE);
                bt_action.setVisibility(View.VISIBLE);
                break;
            case COMING_SOON:
                tv_text_action.setVisibility(View.VISIBLE);
                bt_action.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_session_det_qna){
            if(schedule.isSessionAnswered()){
                Intent intent = new Intent(LiveSessionDetailsActivity.this,LiveSessionAnswerActivity.class);
                intent.putExtra("SessionId",schedule.getSessionId());
                startActivity(intent);
            }
            else{
                // A Completed session without answers gets a short not-ready toast; every other
                // status gets a longer message.
                if(schedule.getFullStatus().equals("Completed")){
                    Toast.makeText(this, R.string.answers_not_ready, Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(this, R.string.answers_of_your_questions_during_live_session_will_be_displayed_in_this_section, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            switch (type) {
                case SHOW_VIDEO:
                    Intent intent = new Intent(LiveSessionDetailsActivity.this, YoutubePlayerActivity.class);
                    intent.putExtra("Schedule", schedule);
                    startActivity(intent);
                    break;
                case COMING_SOON:
                    Toast.makeText(this, R.string.live_session_will_start_in_a_moment, Toast.LENGTH_SHORT).show();
                    break;
                // Shows the submitting text and detaches the listener from tv_text_action, so
                // later taps on it do nothing; type itself is not changed.
                case NOT_SHOWN_INTEREST:
                    tv_text_action.setText(getString(R.string.submitting));
                    tv_text_action.setOnClickListener(null);
                    break;
                case INTERESTED:
                    Toast.makeText(this, R.string.already_shown_interest_in_this_session, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions are caught so that super.onDestroy still runs.
        try{
            VolleyHandler.getInstance(this).cancelRequest("ScheduleDetails");
            cancelTimer();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
