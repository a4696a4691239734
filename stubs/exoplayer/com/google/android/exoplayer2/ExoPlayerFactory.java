// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// callers (Activities/ExoPlayerActivity, Activities/ExoPlayerForVimeoActivity): makes the plain
// SimpleExoPlayer; the track selector and load control have nothing to steer in it.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
