// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code: what SimpleExoPlayer
// reads from the media it is given.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();

    /** The media's length in milliseconds. */
    long getDurationMs();
}
