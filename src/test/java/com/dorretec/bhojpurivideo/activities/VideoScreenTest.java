/*
 * Checks the video screen reached by tapping a card on the main screen. The tests cover what the
 * tap stores in AppData, the playing video and its category grid, taps on the grid, the next video
 * after an end with wrap-around and skipping of empty urls, adding a favourite once through a
 * row's menu, back in fullscreen and when upright, and both kinds of player initialization
 * failure. The ad-click counter and the database are reset around every test so that tests can't
 * affect one another.
 */
package com.dorretec.bhojpurivideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.PopupMenu;

import com.dorretec.bhojpurivideo.AdLoader;
import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.AppHost;
import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.database.VideoDatabase;
import com.google.android.youtube.player.YouTubeInitializationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import videos.example.VideoListServer;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VideoListServer server;

    @Before
    public void startServer() throws Exception {
        AdLoader.clickCount = 0;
        server = new VideoListServer(VideoListServer.SAMPLE_DATA);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The favourites test here writes rows, so the database is closed to give the next test an
        // empty table.
        AppHost.closeDatabase();
    }

    /** Taps card col of category row on the loaded main screen and opens what it starts. */
    private static VideoDetailActivity openCard(int row, int col) {
        // The card is made through the adapters, clicked, and then the activity its click recorded
        // is started.
        MainActivity main = AppHost.openLoadedMain();
        AppHost.card(main, row, col).itemView.performClick();
        return AppHost.next(main);
    }

    @Test
    public void tappingACardOpensTheVideoScreenDirectlyOrThroughTheAd() {
        MainActivity main = AppHost.openLoadedMain();
        // Card 1,1 is the second Holi song. The click stores its id and its category header before
        // the screen starts.
        AppHost.card(main, 1, 1).itemView.performClick();
        assertEquals("h0LiSong_02", AppData.pendingUrl);
        assertEquals("Holi Songs", AppData.currentTitle);
        assertTrue(AppHost.next(main) instanceof VideoDetailActivity);

        // With the counter at clickInterval, this click takes the ad path. The counter still grows
        // by one, to clickInterval + 1, and the video screen opens either way.
        AdLoader.clickCount = AdLoader.clickInterval;
        AppHost.card(main, 2, 0).itemView.performClick();
        assertEquals("v1vAhGeet01", AppData.pendingUrl);
        assertEquals("Wedding Songs", AppData.currentTitle);
        assertEquals(AdLoader.clickInterval + 1, AdLoader.clickCount);
        assertTrue(AppHost.next(main) instanceof VideoDetailActivity);
    }

    @Test
    public void videoScreenPlaysTheTappedVideoAboveItsCategory() {
        // Card 2,2 is the third of the four wedding songs, so the index is 2 and the grid shows
        // the whole category.
        VideoDetailActivity detail = openCard(2, 2);
        assertEquals(2, AppData.currentIndex);
        assertEquals("v1vAhGeet03", AppHost.player(detail).getVideoId());
        assertTrue(AppHost.player(detail).isPlaying());
        assertEquals(Arrays.asList("Sagun Ke Geet", "Haldi Ke Rasam", "Doli Chali", "Baraat Aayil"),
                AppHost.gridTitles(detail));
    }

    @Test
    public void withoutNetworkTheVideoScreenToastsAndLoadsNothing() {
        MainActivity main = AppHost.openLoadedMain();
        AppHost.card(main, 0, 0).itemView.performClick();
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network is cut after the click but before the screen is built, so only the video
        // screen's own check sees no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        VideoDetailActivity detail = AppHost.next(main);
        assertEquals("Internet not Available,Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        // A null video id means the player was never given a video.
        assertEquals(null, AppHost.player(detail).getVideoId());
    }

    @Test
    public void tappingAGridVideoPlaysItDirectlyOrThroughTheAd() {
        VideoDetailActivity detail = openCard(0, 0);
        AppHost.tapGrid(detail, 2);
        assertEquals(2, AppData.currentIndex);
        assertEquals("cHt1aGeet03", AppHost.player(detail).getVideoId());
        assertTrue(AppHost.player(detail).isPlaying());

        // Tests another multiple of clickInterval, not only the first. The counter grows by one,
        // to twice the interval plus 1.
        AdLoader.clickCount = AdLoader.clickInterval * 2;
        AppHost.tapGrid(detail, 1);
        assertEquals(1, AppData.currentIndex);
        assertEquals("cHt1aGeet02", AppHost.player(detail).getVideoId());
        assertEquals(AdLoader.clickInterval * 2 + 1, AdLoader.clickCount);
    }

    @Test
    public void anEndedVideoIsFollowedByTheNextAndTheLastByTheFirst() {
        // The Holi category has two videos. Opened at index 1, an end wraps to 0 and the next end
        // goes back to 1.
        VideoDetailActivity detail = openCard(1, 1);
        AppHost.player(detail).getPlayerStateChangeListener().onVideoEnded();
        assertEquals(0, AppData.currentIndex);
        assertEquals("h0LiSong_01", AppHost.player(detail).getVideoId());
        AppHost.player(detail).getPlayerStateChangeListener().onVideoEnded();
        assertEquals(1, AppData.currentIndex);
        assertEquals("h0LiSong_02", AppHost.player(detail).getVideoId());
        assertTrue(AppHost.player(detail).isPlaying());
    }

    @Test
    public void aVideoWithoutUrlIsNotPlayedOnTapAndSkippedAfterAnEnd() throws Exception {
        server.stop();
        File root = folder.newFolder();
        // Four videos, where positions 1 and 3 have empty urls.
        Files.write(new File(root, "videos.txt").toPath(), ("[{\"VideoHeader\": \"Soon\", \"VideoContent\": ["
                + "{\"VideoUrl\": \"s00n0001\", \"VideoName\": \"One\"}, {\"VideoUrl\": \"\", \"VideoName\": \"Two\"},"
                + "{\"VideoUrl\": \"s00n0003\", \"VideoName\": \"Three\"}, {\"VideoUrl\": \"\", \"VideoName\": \"Four\"}]}]").getBytes());
        server = new VideoListServer(root);
        VideoDetailActivity detail = openCard(0, 0);
        AppHost.tapGrid(detail, 1);
        // The tap on the empty-url row left the first video in the player.
        assertEquals("s00n0001", AppHost.player(detail).getVideoId());
        AppHost.tapGrid(detail, 0);
        AppHost.player(detail).getPlayerStateChangeListener().onVideoEnded();
        // From index 0, an end passes over empty row 1 and plays row 2.
        assertEquals(2, AppData.currentIndex);
        assertEquals("s00n0003", AppHost.player(detail).getVideoId());
        AppHost.player(detail).getPlayerStateChangeListener().onVideoEnded();
        // From index 2, the only row left is empty, so playback wraps to 0.
        assertEquals(0, AppData.currentIndex);
        assertEquals("s00n0001", AppHost.player(detail).getVideoId());
    }

    @Test
    public void aGridRowsMenuAddsTheVideoToFavouritesOnce() throws Exception {
        VideoDetailActivity detail = openCard(1, 0);
        // The same row view is used for both menu clicks, so the second click is on the same
        // video.
        View row = AppHost.gridRow(detail, 1);
        for (String toast : new String[] {"Added to Favorites", "Already added to Favorites"}) {
            int shown = ShadowToast.shownToastCount();
            row.findViewById(R.id.imgSelectableMenu).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuAddToFavourite));
            // Storing hasn't finished when the click returns, so the test waits for that click's
            // toast.
            AppHost.waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        List<?> stored = AppHost.offMain(() -> VideoDatabase.Companion.getInstance(detail).videoDao().getAllVideos());
        assertEquals(1, stored.size());
        // getVideosByName is given the id, which matches the name column, and the stored url is
        // that same id.
        assertEquals("h0LiSong_02", AppHost.offMain(() -> VideoDatabase.Companion.getInstance(detail).videoDao()
                .getVideosByName("h0LiSong_02").get(0).getUrl()));
    }

    @Test
    public void backLeavesFullscreenWhenTurnedAndClosesTheScreenUpright() {
        VideoDetailActivity detail = openCard(0, 1);
        // At 90 and 270 degrees with fullscreen on, back only turns fullscreen off and keeps the
        // screen open.
        for (int rotation : new int[] {Surface.ROTATION_90, Surface.ROTATION_270}) {
            shadowOf(detail.getWindowManager().getDefaultDisplay()).setRotation(rotation);
            detail.fullscreen = true;
            detail.onBackPressed();
            assertFalse(detail.fullscreen);
            assertFalse(detail.isFinishing());
        }
        shadowOf(detail.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void backWhenTurnedClosesTheScreenWhileThePlayerIsNotReady() {
        MainActivity main = AppHost.openLoadedMain();
        AppHost.card(main, 0, 1).itemView.performClick();
        // Built with create only, so start and resume never run. Turned to 90 degrees, back is
        // expected to finish the screen at once.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
        shadowOf(detail.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailedPlayerOffersItsFixOrToastsTheError() {
        VideoDetailActivity detail = openCard(0, 0);
        AppHost.player(detail).getPlayerStateChangeListener().onVideoEnded();
        detail.onInitializationFailure(AppHost.player(detail), YouTubeInitializationResult.SERVICE_MISSING);
        // SERVICE_MISSING is a user-recoverable result, so a dialog is expected, and its positive
        // button starts the fix for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult fix;
        // Intents started without a request code carry a negative code, so the loop drops them
        // until it reaches the fix's request.
        do {
            fix = shadowOf(detail).getNextStartedActivityForResult();
        } while (fix.requestCode < 0);
        shadowOf(detail).receiveResult(fix.intent, Activity.RESULT_OK, null);
        // Delivering RESULT_OK for the fix is expected to bring the player back with the first
        // video of the category.
        AppHost.waitFor(() -> "cHt1aGeet01".equals(AppHost.player(detail).getVideoId()));

        // INTERNAL_ERROR is not user-recoverable, so a toast naming it is expected instead of a
        // dialog.
        detail.onInitializationFailure(AppHost.player(detail), YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("Error initializing YouTube player: INTERNAL_ERROR", ShadowToast.getTextOfLatestToast());
    }
}
