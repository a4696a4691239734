// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// callers (Activities/ExoPlayerForVimeoActivity, ExoPlayerFactory): the type of the track chooser
// a player is made with.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
