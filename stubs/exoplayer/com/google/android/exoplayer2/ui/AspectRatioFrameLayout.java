// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// caller (Activities/ExoPlayerForVimeoActivity): holds the resize mode constant passed to
// SimpleExoPlayerView.setResizeMode (ExoPlayerActivity passes the same mode as the number 3).
package com.google.android.exoplayer2.ui;

public final class AspectRatioFrameLayout {

    /** Stretch the picture to fill the view. */
    public static final int RESIZE_MODE_FILL = 3;

    private AspectRatioFrameLayout() {
    }
}
