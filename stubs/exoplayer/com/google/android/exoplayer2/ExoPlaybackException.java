// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// callers (ExoPlayer.EventListener.onPlayerError in Activities/ExoPlayerActivity and
// Activities/ExoPlayerForVimeoActivity): why SimpleExoPlayer can't play a media source.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
