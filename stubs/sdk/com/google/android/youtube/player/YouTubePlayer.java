// Stand-in for the YouTube Android player API, which no registry serves: it plays nothing and
// fetches nothing, but keeps what it is told and reports to its listeners on the main looper.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Cues the video with this id, without playing it. */
    void cueVideo(String videoId);

    /** Plays the cued video. */
    void play();

    /** Enters or leaves fullscreen. */
    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** onLoaded when a video is cued; onVideoEnded when it has ended. */
    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /** onPlaying when playing starts. */
    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onSeekTo(int millis);

        void onBuffering(boolean buffering);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    /**
     * Only DEFAULT here; the API also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle {
        DEFAULT
    }

    /**
     * Has no constants here, unlike the API's enum of error reasons, so onError can only be given
     * null.
     */
    enum ErrorReason {
    }
}
