// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code: the type that
// ExoPlayer.EventListener.onTimelineChanged carries (the screens ignore it); it holds nothing.
package com.google.android.exoplayer2;

public class Timeline {
}
