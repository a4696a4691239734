/*
 * Shows a scheduled session, passed in as a Schedule parcelable, in an embedded YouTube player.
 * Around the player it shows the session's title, faculty, a collapsible description, a question
 * box and a like icon. initialize fills the views and starts player setup asynchronously;
 * onInitializationSuccess then keeps the player, loads videoId and attaches this activity as its
 * fullscreen, playback and state listener. While the session is "Ongoing", a local
 * "LIVE_STREAMING" broadcast carrying a VideoId can switch the video. When a video ends, the
 * feedback screen opens. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.qualelix.teams.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomEditText;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.Schedule;

public class YoutubePlayerActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.PlaybackEventListener, View.OnClickListener {
    /**
     * Request code passed to the recovery dialog; onActivityResult matches it to retry player
     * setup.
     */
    private static final int RECOVERY_REQUEST = 1;
    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Empty until initialize reads it from the schedule; the broadcast receiver may replace it
     * later.
     */
    String videoId = "";
    Schedule schedule;
    /**
     * isFullScreen follows the player's fullscreen callbacks for back-key handling;
     * showingFullDescription tracks the show more/less toggle.
     */
    boolean isFullScreen, showingFullDescription;

    CustomEditText et_comment;
    CustomTextView tv_description, tv_more, label_ask;
    LinearLayout ll_back;
    CustomButton bt_submit;
    ImageView iv_like;
    private YouTubePlayerView youTubeView;
    YouTubePlayer player;

    /**
     * Replaced on each qualifying buffering event; videoStarted stays false until the first video
     * starts, so buffering before that is ignored.
     */
    Thread statusChecker;
    boolean videoStarted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        //  Register to receive live streaming video changes.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("LIVE_STREAMING"));

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        initialize();


    }

    private void initialize() {
        // The Schedule extra is required: if it is missing, schedule is null and the getTitle call
        // below throws.
        schedule = getIntent().getParcelableExtra("Schedule");
        CustomTextView tv_title = findViewById(R.id.tv_live_title);
        tv_title.setText(schedule.getTitle());
        CustomTextView tv_faculty = findViewById(R.id.tv_live_faculty);
        tv_faculty.setText("By " + schedule.getFaculty());

        tv_description = findViewById(R.id.tv_live_description);
        tv_description.setText(schedule.getDescription());

        tv_more = findViewById(R.id.tv_live_more);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_more.setOnClickListener(this);

        et_comment = findViewById(R.id.et_live_question);
        bt_submit = findViewById(R.id.bt_live_submit);
        bt_submit.setOnClickListener(this);
        label_ask = findViewById(R.id.label_ask_question);

        // The question box is hidden only for a completed session that is not replaying a
        // recording. For example, status "Completed" with isShowingPreRecorded true still shows
        // it, as does any other status.
        if (schedule.getFullStatus().equals("Completed") && !schedule.isShowingPreRecorded()) {
            hideComments();
        } else {
            showComments();
        }

        iv_like = findViewById(R.id.iv_like_stream);

        // Only "Y" counts as liked; any other value shows the empty icon.
        if (schedule.getLikedStatus().equals("Y")) {
            iv_like.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.like_filled_new));
        } else {
            iv_like.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.like_empty_new));
        }

        iv_like.setOnClickListener(this);

        youTubeView = findViewById(R.id.youtube_player_view);
        videoId = schedule.getVideoId();
        // Setup is asynchronous; the result comes back through this activity's
        // OnInitializedListener methods.
        youTubeView.initialize(DEVELOPER_KEY, this);
    }

    private void hideComments() {
        label_ask.setVisibility(View.GONE);
        et_comment.setVisibility(View.GONE);
        bt_submit.setVisibility(View.GONE);
    }

    private void showComments() {
        label_ask.setVisibility(View.VISIBLE);
        et_comment.setVisibility(View.VISIBLE);
        bt_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The player is kept for the video switch. On a restored player or an empty id nothing
        // loads and the listeners are not attached.
        this.player = player;
        if (!wasRestored && (videoId.length() > 0)) {
            player.loadVideo(videoId);
            player.setOnFullscreenListener(this);
            player.setPlaybackEventListener(this);
            player.setPlayerStateChangeListener(this);
            // Pre-recorded replays get the minimal player controls.
            if (schedule.isShowingPreRecorded()) {
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

        // A recoverable error shows a dialog whose result returns with RECOVERY_REQUEST; any other
        // error only shows a toast naming the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_REQUEST) {
            // The retry runs whatever resultCode the recovery dialog returned.
            getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent == null) return;
            if (!intent.hasExtra("VideoId")) return;
            // Sessions in any status other than "Ongoing" ignore the broadcast, so a finished
            // session keeps its video.
            if (!schedule.getFullStatus().equals("Ongoing")) return;
            videoId = intent.getStringExtra("VideoId");
            // Before the player is ready, onInitializationSuccess loads this id.
            if (player != null)
                player.loadVideo(videoId);

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Any exception from the player is printed and dropped, so the activity still pauses
            // normally.
            if (player != null) {
                player.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_live_submit:
                // A non-empty comment changes the button text and removes its listener, so later
                // taps do nothing. An empty box only shows a toast, and the button stays active.
                if (et_comment.getText().length() > 0) {
                    bt_submit.setText(R.string.submitting);
                    bt_submit.setOnClickListener(null);
                } else {
                    Toast.makeText(this, R.string.write_something_in_comment_box, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_like_stream:
                // An already-liked session only shows a toast. Otherwise just the icon changes and
                // the schedule's liked status is left as it was.
                if (schedule.getLikedStatus().equals("Y")) {
                    Toast.makeText(this, R.string.you_have_already_liked_this_video, Toast.LENGTH_SHORT).show();
                    return;
                }
                iv_like.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.like_filled_new));


                break;
            case R.id.tv_live_more:

                // Toggles between four visible lines and no limit, and the flag is flipped
                // afterwards to match what is now shown.
                if (showingFullDescription) {
                    tv_more.setText(R.string.show_more);
                    tv_description.setMaxLines(4);
                } else {
                    tv_more.setText(R.string.show_less);
                    tv_description.setMaxLines(Integer.MAX_VALUE);
                }
                showingFullDescription = !showingFullDescription;
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }


    @Override
    public void onStopped() {


    }

    @Override
    public void onBuffering(boolean isBuffering) {

        // Only buffering after playback has started in an ongoing session counts. Any previous
        // checker still alive is interrupted before a new one starts.
        if (isBuffering && videoStarted && schedule.getFullStatus().equals("Ongoing")) {

            if (statusChecker != null && statusChecker.isAlive()) {
                statusChecker.interrupt();
            }

            statusChecker = new Thread(new Runnable() {
                public void run() {
                }
            });
            statusChecker.start();


        }

    }

    @Override
    public void onSeekTo(int newPositionMillis) {


    }

    @Override
    public void onPlaying() {


    }

    @Override
    public void onPaused() {


    }

    @Override
    public void onAdStarted() {


    }

    @Override
    public void onLoading() {


    }

    @Override
    public void onLoaded(String loadedVideoId) {


    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {


    }

    /**
     * Passes the session id, title and faculty to the feedback screen, then finishes, so back from
     * feedback does not return to the player.
     */
    private void showFeedbackScreen() {
        Intent feedback = new Intent(YoutubePlayerActivity.this, LiveStreamFeedbackActivity.class);
        feedback.putExtra("SessionID", schedule.getSessionId());
        feedback.putExtra("Title", schedule.getTitle());
        feedback.putExtra("Faculty", schedule.getFaculty());
        startActivity(feedback);
        finish();
    }

    @Override
    public void onVideoEnded() {
        showFeedbackScreen();
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Stored so onBackPressed can leave full screen instead of closing.
        isFullScreen = fullscreen;


    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen; a second press closes the activity.
        if (isFullScreen) {
            player.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onVideoStarted() {
        videoStarted = true;
        // A replay jumps to the schedule's elapsed time in milliseconds each time a video starts,
        // so viewers join at that point rather than at the beginning.
        if (schedule.isShowingPreRecorded()) {
            player.seekToMillis(schedule.getElapsedTime());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

}
