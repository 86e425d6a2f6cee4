// Stand-in for the YouTube Android player API, which no registry serves: it plays nothing and
// fetches nothing, but keeps what it is told and reports to its listeners on the main looper.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the id of the video it plays, as text. The end of a video is the host's event: it calls
 * the registered PlayerStateChangeListener.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    private final Player player = new Player();

    private String videoId;

    private boolean playing;

    private boolean fullscreen;

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener;

    private YouTubePlayer.PlaybackEventListener playbackEventListener;

    private YouTubePlayer.OnFullscreenListener fullscreenListener;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // Ignores the key and always reports success, later on the main looper and with
        // wasRestored false, whereas the API can call onInitializationFailure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public YouTubePlayer.PlayerStateChangeListener getPlayerStateChangeListener() {
        return playerStateChangeListener;
    }

    private class Player implements YouTubePlayer {

        @Override
        public void cueVideo(String id) {
            videoId = id;
            playing = false;
            setText(id);
            if (playerStateChangeListener != null) {
                // Called at once, inside cueVideo; the API first reports onLoading and calls
                // onLoaded only once the video has loaded.
                playerStateChangeListener.onLoaded(id);
            }
        }

        @Override
        public void play() {
            playing = videoId != null;
            if (playing && playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        }

        @Override
        public void setFullscreen(boolean full) {
            fullscreen = full;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(full);
            }
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            playerStateChangeListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
