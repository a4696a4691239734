/*
 * Plays one course content item in landscape with ExoPlayer, looking the item up in SQLite by the
 * contentId extra. Before playback it either resumes from the saved position, starts over, or asks
 * the user, depending on the stored "video_default" choice. Player state callbacks toggle the
 * loader and set prepared. Leaving the screen or reaching the end passes through
 * finishWithSuccess, which saves the position and marks the item read once more than 80% was
 * watched. While a preference is set and the item is unread, forward seeking is blocked.
 */
package com.qualelix.teams.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.CommonMethods;
import com.qualelix.teams.Utilities.PrefrenceServices;

public class ExoPlayerActivity extends AppCompatActivity implements ExoPlayer.EventListener {

    ProgressBar loader;
    RelativeLayout parent;
    SimpleExoPlayer player;
    View decor;
    SimpleExoPlayerView playerView;
    SQLiteHandler dbHandler;
    CourseContent content;
    SharedPreferences sp;
    AlertDialog ad;
    /**
     * Becomes true at STATE_READY; until then a back press finishes without saving any position.
     */
    boolean prepared = false;

    /**
     * Values stored under "video_default"; ASK_USER is used when nothing has been saved.
     */
    private static final int ASK_USER = 0;
    private static final int RESUME = 1;
    private static final int START_OVER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_exoplayer);
        // Landscape while visible; on Android 8.1 and later onPause switches to portrait and
        // onResume back to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        decor = getWindow().getDecorView();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        parent = findViewById(R.id.video_relative);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        int contentId = intent.getIntExtra("contentId", 0);
        dbHandler = new SQLiteHandler(this);
        content = dbHandler.getContentByContentId(contentId);
        int scrollPosition = intent.getIntExtra("scrollPosition", 0);
        // Scroll position and timestamp are attached to the content object so they are saved with
        // it in finishWithSuccess.
        content.setScrollPosition(scrollPosition);
        content.setTimeStamp(CommonMethods.getTimeStamp());
        sp = getSharedPreferences("user_data", MODE_PRIVATE);
        loader = findViewById(R.id.player_loader);
        changeLoader(true);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive track selection picks video quality from the bandwidth measured by
        // bandwidthMeter.
        AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory), new DefaultLoadControl());
        playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        playerView.setKeepScreenOn(true);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(content.getUrl()), dataSourceFactory, extractorsFactory, null, null);
        player.addListener(this);
        // The source is prepared before the resume choice is made, so buffering starts while the
        // dialog is open; playback waits until setPlayWhenReady(true).
        player.prepare(mediaSource);
        playerView.requestFocus();
        // For mp3 URLs a negative timeout keeps the controls visible permanently.
        if(content.getUrl() != null && content.getUrl().contains(".mp3"))
        playerView.setControllerShowTimeoutMs(-1);
        // saved choice between asking, resuming and starting over
        int playbackChoice = sp.getInt("video_default", ASK_USER);

        // For example, with a saved time of 45000 ms, RESUME seeks to 45000 ms, START_OVER plays
        // from 0, and ASK_USER shows the dialog; a saved time of 0 always plays from the start.
        if (content.getVideoTime() > 0 && playbackChoice != START_OVER) {
            if (playbackChoice == ASK_USER) {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                // Not cancelable, so playback stays paused until one of the two options is tapped.
                adb.setCancelable(false);
                View child = getLayoutInflater().inflate(R.layout.dialog_resume, parent, false);
                CustomTextView resume = child.findViewById(R.id.tv_dia_resume);
                CustomTextView start_over = child.findViewById(R.id.tv_dia_start);
                AppCompatCheckBox cb_default = child.findViewById(R.id.cb_dia_default);
                CustomTextView header = child.findViewById(R.id.tv_dia_header);
                header.setText(content.getName());
                resume.setOnClickListener(v -> {
                    player.seekTo(content.getVideoTime());
                    player.setPlayWhenReady(true);
                    // A ticked checkbox saves this choice, so the dialog is skipped on later
                    // plays.
                    if (cb_default.isChecked()) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("video_default", RESUME);
                        editor.apply();
                    }
                    // ad is assigned at the adb.create() call before the dialog can be shown or
                    // clicked.
                    ad.dismiss();
                });
                start_over.setOnClickListener(v -> {
                    // No seek is needed: a freshly prepared player starts at position 0.
                    player.setPlayWhenReady(true);
                    if (cb_default.isChecked()) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("video_default", START_OVER);
                        editor.apply();
                    }
                    ad.dismiss();
                });
                adb.setView(child);
                ad = adb.create();
                ad.show();
            } else if (playbackChoice == RESUME) {
                player.seekTo(content.getVideoTime());
                player.setPlayWhenReady(true);
            }
        } else {
            player.setPlayWhenReady(true);
        }

        //disable seek bar
        if(PrefrenceServices.getInstance().getVideoSeekDisable() && content.getRead() <= 0)
        {
            disableSeekBar();
        }

    }

    private void disableSeekBar(){
        // Seeks ahead of the current position are rejected with a toast, and backward seeks pass
        // through; for example at 30000 ms a tap at 60000 is refused and one at 10000 seeks.
        // Returning true reports the seek as handled.
        playerView.setSeekDispatcher((player, windowIndex, positionMs) -> {
            if (positionMs > player.getCurrentPosition()) {
                Toast.makeText(ExoPlayerActivity.this, "You can use this feature after completing the video", Toast.LENGTH_SHORT).show();
            }else {
                player.seekTo(positionMs);
            }
            return true;
        });
    }

    private void changeLoader(boolean state) {
        if (state) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (prepared) {
            // Cleared first so the current position is saved through finishWithSuccess only once.
            prepared = false;
            finishWithSuccess(player.getCurrentPosition());
        } else {
            finish();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Other states such as STATE_IDLE change nothing here.
        switch (playbackState) {

            case ExoPlayer.STATE_READY:
                prepared = true;
                changeLoader(false);
                break;

            case ExoPlayer.STATE_BUFFERING:
                changeLoader(true);
                break;

            case ExoPlayer.STATE_ENDED:
                // Passing the full duration makes finishWithSuccess reset the saved time to 0 and
                // compute 100%.
                finishWithSuccess(player.getDuration());
                break;
        }
    }

    private void finishWithSuccess(long videoTime) {

        long duration = player.getDuration();
        // Watching to the end clears the saved position, so the next play starts from the
        // beginning.
        if (duration == videoTime) {
            content.setVideoTime(0);
        } else {
            content.setVideoTime(videoTime);
        }
        // For example, 90000 ms of 100000 ms gives 90%, which marks unread content as read and
        // returns RESULT_OK with Success true; otherwise only position and time are updated.
        float percentage = videoTime * 100F / duration;
        if (content.getRead() <= 0 && percentage > 80.0F) {
            dbHandler.markContentAsRead(content);
            Intent result = new Intent();
            result.putExtra("Success", true);
            setResult(RESULT_OK, result);
        } else {
            dbHandler.updatePositionAndTimeOfVideo(content);
        }
        finish();
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than releasing; the player is released only in onDestroy.
        if (player != null)
            player.setPlayWhenReady(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // After a playback error the OK button finishes without saving the position.
        changeLoader(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unable_to_stream);
        builder.setMessage(R.string.playback_failure);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate and its decoding resources.
        player.release();
    }
}
