/*
 * Checks the launch path and the main screen against the sample list served for every test. The
 * tests cover the splash's delayed start and its cancellation, the categories and cards shown, the
 * behaviour with no network, with a malformed list and with a refused connection, refresh, the
 * share, rate and favourites menu items, and the double-back exit. Toasts are read from
 * ShadowToast. Background loading is awaited with AppHost.waitFor, or with a sleep followed by a
 * looper pass.
 */
package com.dorretec.bhojpurivideo.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.AppHost;
import com.dorretec.bhojpurivideo.R;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import videos.example.VideoListServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Compared with equals, so any change in the app's wording breaks this test.
     */
    private static final String NO_INTERNET = "Internet not Available,Please Check your Internet Connection";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VideoListServer server;

    @Before
    public void startServer() throws Exception {
        server = new VideoListServer(VideoListServer.SAMPLE_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashOpensMainAfterTwoSecondsAndFinishes() {
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof SplashActivity);
        // peek leaves the recorded intent in the queue. Nothing is there until the clock moves.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashDestroyedEarlyStartsNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is destroyed before its delay runs out. Three seconds later the test still
        // expects no start, meaning the pending start was dropped on destroy.
        splash.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void listShowsEachCategoryWithItsCardsAndABanner() {
        MainActivity main = AppHost.openLoadedMain();
        // The sample list has three categories, each header followed by its card titles indented
        // by two spaces.
        assertEquals(Arrays.asList("Chhath Geet", "  Ugi He Suruj Dev", "  Kaanch Hi Baans Ke Bahangiya",
                "  Chhathi Maiya Ke Ghat", "Holi Songs", "  Rang Barse Gaon Mein", "  Faagun Ke Mahina",
                "Wedding Songs", "  Sagun Ke Geet", "  Haldi Ke Rasam", "  Doli Chali", "  Baraat Aayil"),
                AppHost.mainScreen(main));
        assertEquals(3, AppData.categories.size());
        // Category 1, video 1 is the second Holi song, and its url is the id the player is given.
        assertEquals("h0LiSong_02", AppData.categories.get(1).getVideos().get(1).getUrl());
        LinearLayout mainLayout = main.findViewById(R.id.mainLayout);
        // The banner is expected to be the last child of mainLayout, added after everything else.
        assertTrue(mainLayout.getChildAt(mainLayout.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void withoutNetworkItToastsAndSendsNoRequest() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is the case that ConnectivityChecker reports as unavailable.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = AppHost.openMain();
        assertEquals(NO_INTERNET, ShadowToast.getTextOfLatestToast());
        // Sleeps and then runs the looper, giving any background request time to post a result.
        // The progress view must still be GONE and the list must have no adapter.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.progressView).getVisibility());
        assertNull(((RecyclerView) main.findViewById(R.id.my_recycler_view)).getAdapter());
    }

    @Test
    public void malformedListOrServerErrorToastsAndShowsNoList() throws Exception {
        server.stop();
        File root = folder.newFolder();
        // Serves a list whose only category has a header but no VideoContent.
        Files.write(new File(root, "videos.txt").toPath(), "[{\"VideoHeader\": \"Broken\"}]".getBytes());
        server = new VideoListServer(root);
        MainActivity main = AppHost.openMain();
        // The error toast comes only after the download, so the test waits for exactly one toast.
        AppHost.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        RecyclerView list = main.findViewById(R.id.my_recycler_view);
        assertNull(list.getAdapter());

        // Binding port 0 takes a free loopback port, and closing it leaves a port nothing listens
        // on. Pointing http.proxyPort at it makes the refresh's request fail to connect, as the
        // ConnectException toast below confirms.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        AppHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertNull(list.getAdapter());
    }

    @Test
    public void refreshReplacesTheList() {
        MainActivity main = AppHost.openLoadedMain();
        RecyclerView list = main.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter<?> first = list.getAdapter();
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // Refresh installs a new adapter object, so a changed reference shows that the list
        // reloaded even though the contents are the same.
        AppHost.waitFor(() -> list.getAdapter() != first);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, AppData.categories.size());
    }

    @Test
    public void menuSharesRatesAndOpensFavourites() {
        MainActivity main = AppHost.openLoadedMain();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.dorretec.bhojpurivideo",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.action_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dorretec.bhojpurivideo", rate.getDataString());
        // With checkActivities(true), startActivity throws when nothing resolves the intent, and
        // the app is expected to catch that and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals("Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
        // Turned off again so that the favourites intent below is recorded without any resolution
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(main).clickMenuItem(R.id.action_favourite);
        assertTrue(AppHost.next(main) instanceof FavouriteActivity);
    }

    @Test
    public void backWarnsFirstAndQuitsSecond() {
        MainActivity main = AppHost.openMain();
        main.onBackPressed();
        assertEquals("Press Back again to quit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back comes with no time passing after the warning, and it finishes the
        // screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
