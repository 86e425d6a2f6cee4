package com.dorretec.bhojpurivideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dorretec.bhojpurivideo.AdLoader;
import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.AppHost;
import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.database.VideoDao;
import com.dorretec.bhojpurivideo.database.VideoDatabase;
import com.dorretec.bhojpurivideo.database.VideoEntity;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import videos.example.VideoListServer;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private VideoListServer server;

    @Before
    public void startServer() throws Exception {
        AdLoader.clickCount = 0;
        AppData.currentUrl = "";
        server = new VideoListServer(VideoListServer.SAMPLE_DATA);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        AppHost.closeDatabase();
    }

    private static VideoDao dao() {
        return VideoDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).videoDao();
    }

    /** Stores the favourites as the video screen's row menu does, then opens them from the main menu. */
    private static FavouriteActivity openFavourites(String... idsAndTitles) throws Exception {
        AppHost.offMain(() -> {
            for (int i = 0; i < idsAndTitles.length; i += 2) {
                dao().insert(new VideoEntity(idsAndTitles[i + 1], idsAndTitles[i], idsAndTitles[i], "Holi Songs"));
            }
            return null;
        });
        MainActivity main = AppHost.openLoadedMain();
        shadowOf(main).clickMenuItem(R.id.action_favourite);
        FavouriteActivity favourites = AppHost.next(main);
        AppHost.waitFor(() -> ((GridView) favourites.findViewById(R.id.listVideo)).getAdapter() != null);
        return favourites;
    }

    private static YouTubePlayerView player(FavouriteActivity favourites) {
        return favourites.findViewById(R.id.youtube_view);
    }

    private static List<String> titles(FavouriteActivity favourites) {
        GridView grid = favourites.findViewById(R.id.listVideo);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void tap(FavouriteActivity favourites, int position) {
        GridView grid = favourites.findViewById(R.id.listVideo);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void favouritesShowByTitleAndTheFirstPlays() throws Exception {
        FavouriteActivity favourites = openFavourites("h0LiSong_01", "Rang Barse Gaon Mein", "h0LiSong_02", "Faagun Ke Mahina");
        assertEquals(Arrays.asList("Rang Barse Gaon Mein", "Faagun Ke Mahina"), titles(favourites));
        assertEquals(2, AppData.favourites.size());
        assertEquals(0, AppData.currentIndex);
        assertEquals("h0LiSong_01", player(favourites).getVideoId());
        assertTrue(player(favourites).isPlaying());
    }

    @Test
    public void noFavouritesShowAnEmptyGrid() throws Exception {
        FavouriteActivity favourites = openFavourites();
        assertEquals(0, ((GridView) favourites.findViewById(R.id.listVideo)).getAdapter().getCount());
        assertTrue(AppData.favourites.isEmpty());
    }

    @Test
    public void aTappedFavouritePlaysDirectlyOrThroughTheAd() throws Exception {
        FavouriteActivity favourites = openFavourites("h0LiSong_01", "Rang Barse Gaon Mein",
                "h0LiSong_02", "Faagun Ke Mahina", "v1vAhGeet03", "Doli Chali");
        tap(favourites, 2);
        assertEquals(2, AppData.currentIndex);
        assertEquals("v1vAhGeet03", player(favourites).getVideoId());
        AdLoader.clickCount = AdLoader.clickInterval;
        tap(favourites, 1);
        assertEquals(1, AppData.currentIndex);
        assertEquals("h0LiSong_02", player(favourites).getVideoId());
        assertTrue(player(favourites).isPlaying());
    }

    @Test
    public void anEndedFavouriteIsFollowedByTheNextAndTheLastByTheFirst() throws Exception {
        FavouriteActivity favourites = openFavourites("h0LiSong_01", "Rang Barse Gaon Mein", "h0LiSong_02", "Faagun Ke Mahina");
        player(favourites).getPlayerStateChangeListener().a();
        assertEquals(1, AppData.currentIndex);
        assertEquals("h0LiSong_02", player(favourites).getVideoId());
        player(favourites).getPlayerStateChangeListener().a();
        assertEquals(0, AppData.currentIndex);
        assertEquals("h0LiSong_01", player(favourites).getVideoId());
    }

    @Test
    public void aRowsMenuRemovesTheFavourite() throws Exception {
        FavouriteActivity favourites = openFavourites("h0LiSong_01", "Rang Barse Gaon Mein", "h0LiSong_02", "Faagun Ke Mahina");
        GridView grid = favourites.findViewById(R.id.listVideo);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgSelectableMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuRemoveToFavourite));
        AppHost.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("Remove to Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Faagun Ke Mahina"), titles(favourites));
        List<VideoEntity> stored = AppHost.offMain(() -> dao().getAllVideos());
        assertEquals(1, stored.size());
        assertEquals("h0LiSong_02", stored.get(0).getName());
    }

    @Test
    public void anExistingVideoTableOfOtherColumnsIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase("video_database", 0, null);
        old.execSQL("CREATE TABLE Video (id INTEGER PRIMARY KEY, title TEXT)");
        old.close();
        try {
            AppHost.offMain(() -> dao().getAllVideos());
            fail("opened");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
    }
}
