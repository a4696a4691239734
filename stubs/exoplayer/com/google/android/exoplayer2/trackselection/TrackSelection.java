// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// caller (Activities/ExoPlayerForVimeoActivity declares a TrackSelection.Factory): the type of a
// track-choosing policy, which the plain player has no tracks for.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
