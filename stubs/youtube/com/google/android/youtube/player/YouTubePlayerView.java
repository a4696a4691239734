// Stand-in for the YouTube Android Player API's YouTubePlayerView (not served; plain: it shows no
// video). Own code written from its caller (Activities/YoutubePlayerActivity, layout
// activity_youtube_player): initialize() hands, on the main looper, its one PlainYouTubePlayer to
// the listener's onInitializationSuccess. It shows, built in code, the video id, the position and
// Play/Pause and Full screen controls (no Full screen in the MINIMAL style). The length of the
// videos it plays is told, not learnt: setDefaultDurationMillis (ten minutes unless set).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    static long defaultDurationMillis = 10 * 60 * 1000L;

    private final PlainYouTubePlayer player = new PlainYouTubePlayer(this::show);
    private final TextView status;
    private final Button playPause;
    private final Button fullscreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        if (context instanceof YouTubeBaseActivity) {
            ((YouTubeBaseActivity) context).addPlayer(player);
        }

        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        playPause = new Button(context);
        playPause.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        });
        fullscreen = new Button(context);
        fullscreen.setOnClickListener(v -> player.setFullscreen(!player.isFullscreen()));
        controls.addView(playPause);
        controls.addView(fullscreen);
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        show();
    }

    /** Sets the length, in milliseconds, of the videos loaded from now on. */
    public static void setDefaultDurationMillis(long millis) {
        defaultDurationMillis = millis;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        post(() -> listener.onInitializationSuccess(this, player, false));
    }

    private void show() {
        String id = player.getVideoId();
        long seconds = player.getPositionMillis() / 1000;
        status.setText(id == null ? "" : String.format(Locale.US, "%s  %d:%02d", id, seconds / 60, seconds % 60));
        playPause.setText(player.isPlaying() ? "Pause" : "Play");
        fullscreen.setText(player.isFullscreen() ? "Exit full screen" : "Full screen");
        fullscreen.setVisibility(player.getStyle() == YouTubePlayer.PlayerStyle.MINIMAL ? GONE : VISIBLE);
    }
}
