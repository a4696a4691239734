// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// callers (Activities/ExoPlayerActivity, Activities/ExoPlayerForVimeoActivity), which only make one
// and pass it on; the plain player loads nothing to measure.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
