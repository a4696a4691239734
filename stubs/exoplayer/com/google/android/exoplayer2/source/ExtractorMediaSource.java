// Stand-in for ExoPlayer's old r2 API (no served ExoPlayer has it). Own code written from its
// callers (Activities/ExoPlayerActivity, Activities/ExoPlayerForVimeoActivity): media at an address.
// The plain player reads no media, so the length is told, not measured: each source takes the
// default length set by setDefaultDurationMs (ten minutes unless set) when it is made.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource implements MediaSource {

    /** Told of load events; the plain player has none to tell, so it has no members. */
    public interface EventListener {
    }

    private static long defaultDurationMs = 10 * 60 * 1000L;

    private final Uri uri;
    private final long durationMs;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.durationMs = defaultDurationMs;
    }

    /** Sets the length, in milliseconds, of the sources made from now on. */
    public static void setDefaultDurationMs(long durationMs) {
        defaultDurationMs = durationMs;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long getDurationMs() {
        return durationMs;
    }
}
