// Stand-in for the YouTube Android player API, which no registry serves: it plays nothing and
// fetches nothing, but keeps what it is told and reports to its listeners on the main looper.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video with this id. */
    void a(String videoId);

    /** Plays the loaded video. */
    void j0();

    /** Enters or leaves fullscreen. */
    void a(boolean fullscreen);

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

    /** onLoaded when a video is loaded; a() when it has ended. */
    interface PlayerStateChangeListener {
        void onLoaded(String videoId);

        void a();

        void b();

        void c();

        void d();

        void onError(ErrorReason reason);
    }

    /** c() when playing starts. */
    interface PlaybackEventListener {
        void a();

        void b();

        void c();

        void onSeekTo(int millis);

        void onBuffering(boolean buffering);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    enum PlayerStyle {
        DEFAULT
    }

    enum ErrorReason {
    }
}
