/*
 * Shows a YouTube player above a grid of videos and keeps playback moving through a shared video
 * list. onCreate loads the banner, starts player initialization and fills the grid with the videos
 * of the category whose header equals AppData.currentTitle. When the player is ready,
 * onInitializationSuccess stores it, attaches the state and playback listeners and plays
 * AppData.pendingUrl. Grid clicks and the end of a video then cue new urls through that stored
 * player. AppData.currentIndex is the shared position in AppData.videos: clicks set it and video
 * endings advance it.
 */
package com.dorretec.bhojpurivideo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dorretec.bhojpurivideo.AdLoader;
import com.dorretec.bhojpurivideo.AdManager;
import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.ConnectivityChecker;
import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.adapter.VideoListAdapter;
import com.dorretec.bhojpurivideo.model.VideoCategory;
import com.dorretec.bhojpurivideo.model.VideoItem;

import java.util.ArrayList;

public class VideoDetailActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    GridView videoGrid;
    ArrayList<VideoItem> videoList;
    /**
     * Request code passed to the recovery dialog; onActivityResult matches it to retry player
     * initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubePlayerView playerView;
    /**
     * Null until onInitializationSuccess runs; the click and video-end paths check for null before
     * using it.
     */
    private YouTubePlayer youTubePlayer;
    private PlayerEventListener playerListener;
    private PlaybackStateListener playbackStateListener;
    private ProgressDialog progressDialog;



    /**
     * Both helpers check isShowing, so a repeated call neither shows the dialog twice nor
     * dismisses one that is already closed.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())  progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    private void setupBanner() {
        LinearLayout bannerLayout = findViewById(R.id.mainLayout);
        AdManager.loadBanner(this, bannerLayout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_video_detail);
        AdManager.init(this);


        // Runs after setContentView and AdManager.init, because the banner container is looked up
        // in the inflated layout.
        setupBanner();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);


        playerView = findViewById(R.id.youtube_view);
        // The result arrives later through this activity's onInitializationSuccess or
        // onInitializationFailure, so the player cannot be used within onCreate.
        playerView.initialize(getString(R.string.api_you_tube), this);

        playerListener = new PlayerEventListener();
        playbackStateListener = new PlaybackStateListener();

        // Stays an empty list when no category header matches the current title.
        videoList = new ArrayList<VideoItem>();

        videoGrid = findViewById(R.id.listVideo);


        showProgress();


        // Every category whose header equals currentTitle replaces the adapter, so with duplicate
        // headers the last match is shown, and with no match the grid gets no adapter.
        for (VideoCategory listItem : AppData.categories) {
            if (listItem.getHeader().equals(AppData.currentTitle)) {

                videoList = listItem.getVideos();

                videoGrid.setAdapter(new VideoListAdapter(this, videoList));


            }
        }
        // Clicks index AppData.videos by grid position, not the local videoList.
        videoGrid.setOnItemClickListener(new VideoItemClickListener());

        hideProgress();

    }


    @Override
    public void onBackPressed() {
        handleBack();
    }


    /**
     * Chooses by the rotation the window manager reports: ROTATION_0 and ROTATION_180 always leave
     * the activity through the normal Back handling.
     */
    public void handleBack(){
        int orientation = getWindowManager().getDefaultDisplay()
                .getRotation();

        // In landscape rotations (90 and 270) Back leaves the player's fullscreen when the player
        // reported it, and the activity otherwise. Only the player's listener sets fullscreen, so
        // youTubePlayer is set whenever it is true.
        switch (orientation) {
            case Surface.ROTATION_90:
                if (fullscreen) youTubePlayer.setFullscreen(false); else super.onBackPressed();
                break;
            case Surface.ROTATION_270:
                if (fullscreen) youTubePlayer.setFullscreen(false); else super.onBackPressed();
                break;
            case Surface.ROTATION_180:
                super.onBackPressed();
                break;
            default:
                super.onBackPressed();
                break;
        }

    }




    /**
     * Runs once the player is ready; the player is stored and the listeners are attached before
     * the network check, so they are in place even when nothing is cued.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        player.setPlayerStateChangeListener(playerListener);
        player.setPlaybackEventListener(playbackStateListener);


        ConnectivityChecker connectivityChecker = new ConnectivityChecker();
        boolean connectionStat = connectivityChecker.isNetworkAvailable(this);


        // Without a network the player stays idle; nothing is cued until a grid click.
        if (!connectionStat) {
            Toast.makeText(this, "Internet not Available,Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        } else {


            // A restored player keeps its previous state, so nothing is cued and the fullscreen
            // listener is not attached on that path.
            if (!wasRestored) {

                // Leaves currentIndex at the last entry whose url compares == to pendingUrl, or
                // unchanged when none does, so onVideoEnded advances from the video just started.
                int count = 0;
                for (VideoItem listItem : AppData.videos) {

                    if (listItem.getUrl() == AppData.pendingUrl)
                        AppData.currentIndex = count;



                    count++;
                }


                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                player.cueVideo(AppData.pendingUrl);
                player.play();

                // This is the only place the fullscreen listener is attached, so the fullscreen
                // flag stays false on every other path.
                player.setOnFullscreenListener(new FullscreenListener());

            }

        }

    }

    /**
     * Recoverable errors show a dialog whose result returns through onActivityResult; other errors
     * only show a toast.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            // Let the user resolve the error if possible.
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // The error can't be resolved; tell the user.
            String errorMessage = String.format(
                    getString(R.string.player_error), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    // Private methods for YouTubePLayer event listener.
    private void showStatus(String status) {
        // Status messages are currently ignored.
    }


    /**
     * Drives continuous play: onLoaded starts each cued video and onVideoEnded picks and cues the
     * next one.
     */
    private final class PlayerEventListener implements YouTubePlayer.PlayerStateChangeListener {
        @Override
        public void onLoaded(String videoId) {
            // cueVideo only loads a video, so playback starts here once loading finishes.
            youTubePlayer.play();
        }

        @Override
        public void onVideoEnded() {
            // Move on to the next video in the list, skipping an entry without a url
            if(AppData.videos.size()==AppData.currentIndex+1){
                // Wrap: with 5 videos, index 4 resets to -1 and is then incremented to 0, the
                // first video.
                AppData.currentIndex=-1;
            }
            AppData.currentIndex++;

            VideoItem selectedList = AppData.videos.get(AppData.currentIndex);

            // Only one entry is skipped, wrapping to the first after the last. Two empty urls in a
            // row leave the second one selected.
            if (selectedList.getUrl().equals(""))
            {
                AppData.currentIndex++;
                // Wraps during the skip too: with 5 videos, an empty url at index 4 moves the
                // index to 5, which resets to 0.
                if (AppData.currentIndex == AppData.videos.size()) AppData.currentIndex = 0;
                selectedList = AppData.videos.get(AppData.currentIndex);

            }
            // The chosen url is stored in currentVideoUrl; pendingUrl keeps the last clicked or
            // initial url.
            AppData.currentVideoUrl = selectedList.getUrl();


            if (youTubePlayer != null) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                youTubePlayer.cueVideo(AppData.currentVideoUrl);
                youTubePlayer.play();

            }
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

    }

    /**
     * Passes paused, stopped and playing events to showStatus; seek and buffering events are not
     * handled.
     */
    private final class PlaybackStateListener implements YouTubePlayer.PlaybackEventListener {
        @Override
        public void onSeekTo(int newPositionMillis) {
        }

        @Override
        public void onBuffering(boolean isBuffering) {
        }

        @Override
        public void onPaused() {
            showStatus("Paused");
        }

        @Override
        public void onStopped() {
            showStatus("Stopped");
        }

        @Override
        public void onPlaying() {
            showStatus("Playing");
        }

    }

    /**
     * Written only by FullscreenListener and read by handleBack to decide whether Back leaves
     * fullscreen.
     */
    boolean fullscreen;

    class FullscreenListener implements YouTubePlayer.OnFullscreenListener {

        @Override
        public void onFullscreen(boolean _fullscreen) {
            fullscreen = _fullscreen;
        }

    }


    class VideoItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View v, final int position, long id) {

            // Every clickInterval-th click shows an ad before the video starts
            if (AdLoader.clickCount != 0 && AdLoader.clickCount % AdLoader.clickInterval == 0) {

                // On the ad path the index, pendingUrl and playback change only once onAdCompleted
                // runs, after the ad.
                AdLoader adLoader = new AdLoader(new AdLoader.AdCallback() {
                    @Override
                    public void onAdCompleted() {

                        AppData.currentIndex = position;
                        final VideoItem selectedList = AppData.videos.get(position);
                        AppData.pendingUrl = selectedList.getUrl();


                        // An empty url still updates currentIndex and pendingUrl but leaves the
                        // player untouched.
                        if (!selectedList.getUrl().equals("")) {

                            if (youTubePlayer != null) {
                                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                                youTubePlayer.cueVideo(AppData.pendingUrl);
                                youTubePlayer.play();

                                // Reported only when a video was actually cued, in both the ad and
                                // direct paths.
                                AdManager.onVideoOpened();
                            }
                        }
                    }
                });
                adLoader.show(v.getContext());
            } else {

                AppData.currentIndex = position;
                final VideoItem selectedList = AppData.videos.get(position);
                AppData.pendingUrl = selectedList.getUrl();


                if (!selectedList.getUrl().equals("")) {
                    if (youTubePlayer != null) {
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        youTubePlayer.cueVideo(AppData.pendingUrl);
                        youTubePlayer.play();
                        AdManager.onVideoOpened();
                    }
                }
            }

            // Incremented after the check, so the first click, at count 0, never shows an ad; with
            // clickInterval 3 the ad appears on the 4th, 7th and 10th clicks, when the count is 3,
            // 6 and 9.
            AdLoader.clickCount++;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the recovery dialog triggers a fresh initialization.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization after the recovery dialog
            getPlayerView().initialize(getString(R.string.api_you_tube), this);
        }
    }

    /**
     * Exposes the view as a Provider so onActivityResult can initialize it again.
     */
    protected YouTubePlayer.Provider getPlayerView() {
        return playerView;
    }


}
