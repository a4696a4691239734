// Stand-in for the YouTube Android Player API's player (not served; a player, so a plain one that
// plays nothing). Own code: the YouTubePlayer that YouTubePlayerView hands out. loadVideo reports
// loading and buffering, then on the main looper loaded, started and playing; the position
// advances with the main looper's clock (SystemClock.uptimeMillis) while playing, and at the
// video's length (YouTubePlayerView.setDefaultDurationMillis) it reports the end. pause, play and
// seekToMillis move and report it; setFullscreen reports changes to the full screen listener.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class PlainYouTubePlayer implements YouTubePlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reachEnd = this::reachEnd;
    private final Runnable changed;
    private OnFullscreenListener fullscreenListener;
    private PlaybackEventListener playbackListener;
    private PlayerStateChangeListener stateListener;
    private PlayerStyle style = PlayerStyle.DEFAULT;
    private boolean fullscreen;
    private String videoId;
    private boolean loaded;
    private long durationMs;
    /** The position when it was last moved or stopped advancing. */
    private long positionMs;
    /** Clock time from which the position advances, or -1 while it stands still. */
    private long playingSinceMs = -1;

    /** @param changed run after each change, so the view can show it */
    PlainYouTubePlayer(Runnable changed) {
        this.changed = changed;
    }

    @Override
    public void loadVideo(String id) {
        handler.removeCallbacksAndMessages(null);
        playingSinceMs = -1;
        positionMs = 0;
        loaded = false;
        videoId = id;
        if (id == null || id.trim().isEmpty()) {
            if (stateListener != null) {
                stateListener.onError(ErrorReason.NOT_PLAYABLE);
            }
            changed.run();
            return;
        }
        if (stateListener != null) {
            stateListener.onLoading();
        }
        if (playbackListener != null) {
            playbackListener.onBuffering(true);
        }
        handler.post(() -> {
            loaded = true;
            durationMs = YouTubePlayerView.defaultDurationMillis;
            if (playbackListener != null) {
                playbackListener.onBuffering(false);
            }
            if (stateListener != null) {
                stateListener.onLoaded(id);
            }
            startPlaying();
            if (stateListener != null) {
                stateListener.onVideoStarted();
            }
        });
        changed.run();
    }

    /** Plays on from the current position, if a video is loaded and not playing or at its end. */
    void play() {
        if (loaded && !isPlaying() && positionMs < durationMs) {
            startPlaying();
        }
    }

    private void startPlaying() {
        playingSinceMs = SystemClock.uptimeMillis();
        handler.postDelayed(reachEnd, durationMs - positionMs);
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
        changed.run();
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            hold();
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
            changed.run();
        }
    }

    @Override
    public void seekToMillis(int millis) {
        boolean playing = isPlaying();
        hold();
        positionMs = Math.max(0, loaded ? Math.min(millis, durationMs) : millis);
        if (playbackListener != null) {
            playbackListener.onSeekTo(millis);
        }
        if (playing) {
            playingSinceMs = SystemClock.uptimeMillis();
            handler.postDelayed(reachEnd, durationMs - positionMs);
        }
        changed.run();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
            changed.run();
        }
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
        changed.run();
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        this.playbackListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.stateListener = listener;
    }

    boolean isPlaying() {
        return playingSinceMs >= 0;
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    PlayerStyle getStyle() {
        return style;
    }

    String getVideoId() {
        return videoId;
    }

    long getPositionMillis() {
        return isPlaying() ? Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - playingSinceMs) : positionMs;
    }

    /** Stops everything and drops the listeners; the player reports nothing afterwards. */
    void release() {
        handler.removeCallbacksAndMessages(null);
        playingSinceMs = -1;
        fullscreenListener = null;
        playbackListener = null;
        stateListener = null;
    }

    private void hold() {
        positionMs = getPositionMillis();
        playingSinceMs = -1;
        handler.removeCallbacks(reachEnd);
    }

    private void reachEnd() {
        hold();
        positionMs = durationMs;
        changed.run();
        if (stateListener != null) {
            stateListener.onVideoEnded();
        }
    }
}
