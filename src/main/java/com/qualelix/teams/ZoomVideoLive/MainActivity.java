package com.qualelix.teams.ZoomVideoLive;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;

import java.util.Objects;

/**
 * The app's side of joining a live Zoom session from ScheduleZoomAdapter: extras MEETING_ID,
 * password (the session's encrypted password, not shown) and zoom_id. The meeting itself runs in
 * the Zoom SDK, which is outside this app; this screen shows the meeting being joined.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_meeting);
        Toolbar toolbar = findViewById(R.id.zoom_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.live_session));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        CustomTextView meetingId = findViewById(R.id.tv_zoom_meeting_id);
        CustomTextView sessionId = findViewById(R.id.tv_zoom_session_id);
        meetingId.setText(getString(R.string.meeting_id) + " " + getIntent().getStringExtra("MEETING_ID"));
        sessionId.setText(getString(R.string.session_id) + " " + getIntent().getStringExtra("zoom_id"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
