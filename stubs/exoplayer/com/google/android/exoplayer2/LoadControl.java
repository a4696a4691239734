// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// callers (Activities/ExoPlayerForVimeoActivity, ExoPlayerFactory): the buffering policy type; the
// plain SimpleExoPlayer buffers nothing, so it has no members.
package com.google.android.exoplayer2;

public interface LoadControl {
}
