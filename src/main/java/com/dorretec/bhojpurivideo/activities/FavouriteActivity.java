/*
 * Plays saved favourite videos in an embedded YouTube player above a grid that lists them.
 * initViews starts two asynchronous jobs: player initialisation, which ends in
 * onInitializationSuccess, and a background database read, which ends in showFavourites. Each job
 * sets its own flag, and whichever finishes second calls startPlayback. The playback position is
 * kept in the shared AppData.currentIndex, and URLs are read from AppData.favourites, so the
 * end-of-video handler and grid clicks step through that list. Grid clicks also count against
 * AdLoader.clickCount, and in landscape, back first leaves player fullscreen.
 */
package com.dorretec.bhojpurivideo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dorretec.bhojpurivideo.AdLoader;
import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.ConnectivityChecker;
import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.adapter.FavouriteVideoListAdapter;
import com.dorretec.bhojpurivideo.database.VideoDatabase;
import com.dorretec.bhojpurivideo.database.VideoEntity;

import java.util.ArrayList;

public class FavouriteActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{

    ArrayList<VideoEntity> favourites;
    private YouTubePlayerView playerView;
    private YouTubePlayer youTubePlayer;

    GridView gridView;

    /**
     * Set only in onInitializationSuccess, when the network is up and the player was not restored;
     * startPlayback runs only once both this and videosLoaded are true.
     */
    public boolean playerReady = false;

    public boolean videosLoaded = false;
    private PlaybackListener playbackListener;
    private PlayerStateListener playerStateListener;

    private ProgressDialog progressDialog;
    /**
     * Last value reported by FullscreenListener and read by onBackPressed; it stays false until
     * startPlayback has registered that listener.
     */
    boolean isFullscreen;
    /**
     * The dialog is created in initViews, so this and showProgress must not run before it.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts the player initialisation and the database load; their callbacks meet through
     * playerReady and videosLoaded.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        playerView = findViewById(R.id.youtube_view);
        playerView.initialize(getString(R.string.api_you_tube), this);
        playbackListener = new PlaybackListener();
        playerStateListener = new PlayerStateListener();

        // The list is created before the task starts, so showFavourites always has a list to clear
        // and refill.
        favourites=new ArrayList<VideoEntity>();
        gridView=findViewById(R.id.listVideo);
        new FavouriteLoadTask(this).execute();
    }


    /**
     * Reads every saved row off the UI thread and hands the list to showFavourites, which runs on
     * the UI thread.
     */
    protected class FavouriteLoadTask extends AsyncTask<Void, Void, ArrayList<VideoEntity>> {

        FavouriteActivity activity;

        FavouriteLoadTask(FavouriteActivity activity) {
            this.activity = activity;
        }

        @Override
        protected ArrayList<VideoEntity> doInBackground(Void... voids) {
            // The DAO result is cast to ArrayList, so it must actually be one, or a
            // ClassCastException is thrown on the background thread.
            return (ArrayList<VideoEntity>) VideoDatabase.Companion.getInstance(activity).videoDao().getAllVideos();
        }

        @Override
        protected void onPostExecute(final ArrayList<VideoEntity> favourites) {
            activity.showFavourites(favourites);
        }
    }


    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected YouTubePlayer.Provider getPlayerProvider() {
        return playerView;
    }

    /**
     * Needs youTubePlayer, which is set only in onInitializationSuccess. When the shared
     * favourites list has entries, it jumps to the first one; otherwise it cues whatever
     * AppData.currentUrl already holds.
     */
    public void startPlayback() {

        if (!AppData.favourites.isEmpty()) {
            AppData.currentUrl = AppData.favourites.get(0).getUrl();
            AppData.currentIndex = 0;
        }


        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.cueVideo(AppData.currentUrl);
        youTubePlayer.play();
        // The fullscreen listener is registered here, so isFullscreen tracks the player only after
        // the first playback start.
        youTubePlayer.setOnFullscreenListener(new FullscreenListener());
    }


    private final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener
    {
        @Override
        public void onLoaded(String videoId) {
            // cueVideo only loads a video, so calling play once it has loaded makes every cued
            // video start by itself.
            youTubePlayer.play();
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

        @Override
        public void onVideoEnded() {

            // wrap around so the next step lands on the first favourite
            if (AppData.favourites.size() == AppData.currentIndex + 1) {
                AppData.currentIndex = -1;
            }

            // Example with three favourites: from index 2 the wrap check sets -1 and this line
            // makes it 0, while from index 0 it simply becomes 1.
            AppData.currentIndex = AppData.currentIndex + 1;
            VideoEntity item = AppData.favourites.get(AppData.currentIndex);
            // An entry with an empty URL is stepped over once, wrapping to the first after the last.
            if (item.getUrl().equals("")) {
                AppData.currentIndex = AppData.currentIndex + 1;
                // Example with three favourites: if entry 2 has an empty URL, the index becomes 3,
                // which equals the size, so it wraps to 0.
                if (AppData.favourites.size() == AppData.currentIndex) AppData.currentIndex = 0;
                item = AppData.favourites.get(AppData.currentIndex);
            }
            // The stored URL goes straight to cueVideo, which takes a YouTube video id, so each
            // favourite must hold an id in that field.
            AppData.currentVideoUrl = item.getUrl();

            if (youTubePlayer != null) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                youTubePlayer.cueVideo(AppData.currentVideoUrl);
                youTubePlayer.play();
            }
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    }

    private final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {

        @Override
        public void onPaused() {

            logState("Paused");
        }

        @Override
        public void onStopped() {
            logState("Stopped");
        }

        @Override
        public void onPlaying() {
            logState("Playing");
        }

        @Override
        public void onSeekTo(int i) {

        }

        @Override
        public void onBuffering(boolean b) {

        }

    }

    private void logState(String state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one passed to getErrorDialog in onInitializationFailure, so
        // returning from the recovery dialog retries initialisation.
        if (requestCode == 1) { // RECOVERY_DIALOG_REQUEST
            getPlayerProvider().initialize(getString(R.string.api_you_tube), this);
        }
    }
    @Override
    public void onBackPressed() {
        // In the 90 and 270 rotations, back calls setFullscreen(false) on the player when it
        // reported fullscreen, and leaves the screen otherwise. The 0 and 180 rotations, and any
        // other value, use normal back handling.
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                super.onBackPressed();
                break;
            case Surface.ROTATION_90:
                if (isFullscreen) youTubePlayer.setFullscreen(false); else super.onBackPressed();
                break;
            case Surface.ROTATION_180:
                super.onBackPressed();
                break;
            case Surface.ROTATION_270:
                if (isFullscreen) youTubePlayer.setFullscreen(false); else super.onBackPressed();
                break;
            default:
                super.onBackPressed();
        }

    }


    /**
     * Records every fullscreen change so that back can leave fullscreen instead of closing the
     * screen.
     */
    class FullscreenListener implements YouTubePlayer.OnFullscreenListener {

        @Override
        public void onFullscreen(boolean b) {
            isFullscreen = b;
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favoureite);
        // initViews must come first because it creates the progress dialog that showProgress and
        // hideProgress use.
        initViews();
        showProgress();



        hideProgress();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.youTubePlayer = player;
        player.setPlayerStateChangeListener(playerStateListener);
        player.setPlaybackEventListener(playbackListener);
        // When offline, only a toast is shown and playerReady stays false, so a later
        // showFavourites will not start playback either.
        boolean netWorkAvailble = new ConnectivityChecker().isNetworkAvailable(FavouriteActivity.this);
        if (!netWorkAvailble) {
            Toast.makeText(FavouriteActivity.this, "Internet not Available,Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            // Nothing is started when the player was restored. Playback also needs videosLoaded,
            // which showFavourites sets after the database load.
            if (!wasRestored) {
                playerReady = true;
                // playerReady was just set, so this reduces to whether the database load has
                // already finished.
                if (playerReady && videosLoaded) {
                    startPlayback();
                }
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors get the platform's recovery dialog with request code 1; any other
        // failure only shows a formatted toast.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format(getString(R.string.player_error), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on the UI thread with the loaded rows and replaces the grid contents. videosLoaded is
     * set here and playerReady in onInitializationSuccess, so whichever runs second starts
     * playback.
     */
    public void showFavourites(ArrayList<VideoEntity> videoList) {
        favourites.clear();
        favourites.addAll(videoList);
        // The adapter gets this activity's own list, which was filled from the database result
        // just above.
        gridView.setAdapter(new FavouriteVideoListAdapter(FavouriteActivity.this, favourites));
        gridView.setOnItemClickListener(new ItemClickListener());

        videosLoaded = true;
        if (playerReady) {
            startPlayback();
        }
    }

    /**
     * Both branches set AppData.currentIndex to the tapped position and cue that entry's URL when
     * it is not empty and the player exists. After either branch, AdLoader.clickCount is
     * incremented.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // The direct path is taken when the count is 0 or not a multiple of clickInterval.
            // With MainActivity starting the count at 3 and the interval at 5, counts 3 and 4 play
            // directly and count 5 goes through AdLoader.
            if (AdLoader.clickCount == 0 || AdLoader.clickCount % AdLoader.clickInterval != 0) {
                AppData.currentIndex = position;
                VideoEntity video=AppData.favourites.get(position);
                AppData.currentUrl =video.getUrl();
                // An empty URL still moves currentIndex, but nothing is cued.
                if (AppData.currentUrl.equals("")){
                }else {
                    if (youTubePlayer != null) {
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        youTubePlayer.cueVideo(AppData.currentUrl);
                        youTubePlayer.play();
                    }
                }
            } else {
                // AdLoader.show invokes onAdCompleted immediately, so this path also plays the
                // tapped video at once; position is final so the callback can read it.
                AdLoader adLoader = new AdLoader(new AdLoader.AdCallback() {
                    @Override
                    public void onAdCompleted() {
                        AppData.currentIndex = position;
                        VideoEntity video=AppData.favourites.get(position);
                        AppData.currentUrl = video.getUrl();
                        if (AppData.currentUrl.equals("")){
                        }else {
                            if (youTubePlayer != null) {
                                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                                youTubePlayer.cueVideo(AppData.currentUrl);
                                youTubePlayer.play();
                            }
                        }
                    }
                });
                adLoader.show(view.getContext());
            }
            AdLoader.clickCount++;
        }
    }

}
