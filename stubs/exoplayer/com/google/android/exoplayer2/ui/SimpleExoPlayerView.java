// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it); the player's view, plain: it
// shows no picture, only a black area with controls built in code. Own code written from its
// callers (Activities/ExoPlayerActivity, Activities/ExoPlayerForVimeoActivity, layout
// activity_exoplayer): a play/pause button, a seek bar over the media's length and the time. A
// seek made on the bar goes through the SeekDispatcher when one is set (the screens use it to
// refuse seeking forward), else straight to the player. The controls hide after the controller
// timeout (none when it is 0 or less) and show again on a touch.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Locale;

public class SimpleExoPlayerView extends FrameLayout {

    /** Decides what a seek asked for on the controls does; returns whether it was handled. */
    public interface SeekDispatcher {
        boolean dispatchSeek(ExoPlayer player, int windowIndex, long positionMs);
    }

    private static final int UPDATE_MS = 1000;

    private final LinearLayout controller;
    private final Button playPause;
    private final SeekBar seekBar;
    private final TextView time;
    private SimpleExoPlayer player;
    private SeekDispatcher seekDispatcher;
    private int controllerShowTimeoutMs = 5000;
    private final Runnable hideController = () -> setControllerVisible(false);
    private final Runnable update = this::update;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        controller = new LinearLayout(context);
        controller.setOrientation(LinearLayout.HORIZONTAL);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        controller.setBackgroundColor(Color.argb(160, 0, 0, 0));

        playPause = new Button(context);
        playPause.setOnClickListener(v -> {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                update();
                showController();
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                removeCallbacks(hideController);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seek(bar.getProgress());
                showController();
            }
        });
        time = new TextView(context);
        time.setTextColor(Color.WHITE);

        controller.addView(playPause, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        controller.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        controller.addView(time, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        update();
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        player.addListener(new ExoPlayer.EventListener() {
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
                update();
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPositionDiscontinuity() {
                update();
            }
        });
        showController();
        update();
    }

    public void setSeekDispatcher(SeekDispatcher seekDispatcher) {
        this.seekDispatcher = seekDispatcher;
    }

    /** The plain view shows no picture, so there is nothing to resize. */
    public void setResizeMode(int resizeMode) {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
        showController();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showController();
        }
        return true;
    }

    private void seek(long positionMs) {
        if (player == null) {
            return;
        }
        if (seekDispatcher == null || !seekDispatcher.dispatchSeek(player, 0, positionMs)) {
            player.seekTo(positionMs);
        }
        update();
    }

    private void showController() {
        setControllerVisible(true);
        removeCallbacks(hideController);
        if (controllerShowTimeoutMs > 0) {
            postDelayed(hideController, controllerShowTimeoutMs);
        }
    }

    private void setControllerVisible(boolean visible) {
        controller.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the player's state on the controls, again every second while it plays. */
    private void update() {
        removeCallbacks(update);
        long position = player == null ? 0 : player.getCurrentPosition();
        long duration = player == null ? 0 : player.getDuration();
        boolean playing = player != null && player.getPlayWhenReady();
        playPause.setText(playing ? "Pause" : "Play");
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        time.setText(format(position) + " / " + format(duration));
        if (playing && position < duration) {
            postDelayed(update, UPDATE_MS);
        }
    }

    private static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(update);
        removeCallbacks(hideController);
        super.onDetachedFromWindow();
    }
}
