// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code: the type that
// ExoPlayer.EventListener.onTracksChanged carries (the screens ignore it); the plain player has no
// tracks, so it holds nothing.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
