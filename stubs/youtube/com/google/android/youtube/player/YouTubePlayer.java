// Stand-in for the YouTube Android Player API's YouTubePlayer (not served; a player, so a plain
// one that plays nothing). Own code written from its caller (Activities/YoutubePlayerActivity): the
// calls the screen makes on the player, and the listener types through which PlainYouTubePlayer
// reports loading, playing, seeking, the end of the video and full screen changes.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        /** Play/pause and full screen controls. */
        DEFAULT,
        /** Play/pause only. */
        MINIMAL
    }

    enum ErrorReason {
        /** The video id is empty. */
        NOT_PLAYABLE
    }

    /** Something that gives a player once initialized with a developer key. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /** Loads the video and plays it from the start. */
    void loadVideo(String videoId);

    void pause();

    void seekToMillis(int millis);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
