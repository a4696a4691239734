// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// callers (Activities/ExoPlayerActivity, Activities/ExoPlayerForVimeoActivity): the default
// buffering policy, which the plain SimpleExoPlayer has no use for.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
