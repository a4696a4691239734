// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it); a media player, so a plain one
// that plays nothing. Own code written from its callers (Activities/ExoPlayerActivity,
// Activities/ExoPlayerForVimeoActivity): prepare() reports STATE_BUFFERING, then on the main looper
// takes the media source's duration and reports STATE_READY. While ready and playWhenReady, the
// position advances with the main looper's clock (SystemClock.uptimeMillis); at the duration it
// stops and reports STATE_ENDED. seekTo moves the position (reported as a discontinuity).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable reachEnd = this::reachEnd;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs;
    /** The position when it was last moved or stopped advancing. */
    private long positionMs;
    /** Clock time from which the position advances, or -1 while it stands still. */
    private long advancingSinceMs = -1;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        hold();
        handler.removeCallbacksAndMessages(null);
        if (mediaSource.getUri() == null || mediaSource.getUri().toString().trim().isEmpty()) {
            state = STATE_IDLE;
            ExoPlaybackException error = new ExoPlaybackException("No media address");
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            return;
        }
        setState(STATE_BUFFERING);
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        handler.post(() -> {
            durationMs = mediaSource.getDurationMs();
            positionMs = Math.min(positionMs, durationMs);
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(false);
                listener.onTimelineChanged(new Timeline(), null);
                listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
            }
            setState(positionMs < durationMs ? STATE_READY : STATE_ENDED);
            advanceIfPlaying();
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        hold();
        this.playWhenReady = playWhenReady;
        advanceIfPlaying();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        hold();
        boolean prepared = state == STATE_READY || state == STATE_ENDED;
        this.positionMs = Math.max(0, prepared ? Math.min(positionMs, durationMs) : positionMs);
        if (prepared) {
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity();
            }
            if (this.positionMs >= durationMs) {
                reachEnd();
                return;
            }
            if (state == STATE_ENDED) {
                setState(STATE_READY);
            }
        }
        advanceIfPlaying();
    }

    @Override
    public long getCurrentPosition() {
        if (advancingSinceMs < 0) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - advancingSinceMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public void release() {
        hold();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    /** Stops the position advancing, keeping where it got to. */
    private void hold() {
        positionMs = getCurrentPosition();
        advancingSinceMs = -1;
        handler.removeCallbacks(reachEnd);
    }

    private void advanceIfPlaying() {
        if (playWhenReady && state == STATE_READY) {
            advancingSinceMs = SystemClock.uptimeMillis();
            handler.postDelayed(reachEnd, durationMs - positionMs);
        }
    }

    private void reachEnd() {
        hold();
        positionMs = durationMs;
        setState(STATE_ENDED);
    }

    private void setState(int state) {
        this.state = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
