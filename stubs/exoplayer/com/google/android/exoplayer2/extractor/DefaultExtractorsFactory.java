// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// callers (Activities/ExoPlayerActivity, Activities/ExoPlayerForVimeoActivity), which only make one
// and pass it to ExtractorMediaSource; the plain player reads no media formats.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
