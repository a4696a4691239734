// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it); a media player, so a plain one
// that plays nothing. Own code written from its callers (Activities/ExoPlayerActivity,
// Activities/ExoPlayerForVimeoActivity): the player's states, its listener and the calls the screens
// make; SimpleExoPlayer is the one implementation.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface ExoPlayer {

    /** Not prepared, or released, or failed. */
    int STATE_IDLE = 1;
    /** Loading the media. */
    int STATE_BUFFERING = 2;
    /** Able to play from the current position. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }

    void addListener(EventListener listener);

    void prepare(MediaSource mediaSource);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Moves to the given position in milliseconds. */
    void seekTo(long positionMs);

    long getCurrentPosition();

    /** The media's length in milliseconds, 0 until it is known. */
    long getDuration();

    void release();
}
