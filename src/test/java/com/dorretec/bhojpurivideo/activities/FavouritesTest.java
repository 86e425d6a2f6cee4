/*
 * Checks the favourites screen end to end. Rows are written straight through the app's own DAO,
 * then the screen is opened from the main screen's menu so it reads them as the app would. The
 * tests check grid titles, which video plays, how the index moves on taps and on video ends,
 * removal from a row's menu, and refusal of a Video table with other columns. Shared static state
 * and the singleton database are reset around every test, so the order of tests doesn't matter.
 */
package com.dorretec.bhojpurivideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.dorretec.bhojpurivideo.AdLoader;
import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.AppHost;
import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.database.VideoDao;
import com.dorretec.bhojpurivideo.database.VideoDatabase;
import com.dorretec.bhojpurivideo.database.VideoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import videos.example.VideoListServer;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private VideoListServer server;

    @Before
    public void startServer() throws Exception {
        // These fields are static, so they are reset here rather than left at another test's
        // values.
        AdLoader.clickCount = 0;
        AppData.currentUrl = "";
        server = new VideoListServer(VideoListServer.SAMPLE_DATA);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Closed after every test because each test inserts rows, and the next test must start
        // from an empty favourites table.
        AppHost.closeDatabase();
    }

    private static VideoDao dao() {
        // Goes through the same singleton the app uses, so rows written here are the rows the
        // favourites screen reads.
        return VideoDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).videoDao();
    }

    /** Stores the favourites as the video screen's row menu does, then opens them from the main menu. */
    private static FavouriteActivity openFavourites(String... idsAndTitles) throws Exception {
        AppHost.offMain(() -> {
            // Arguments come in pairs, id then title, and i steps by 2. For example, ("a", "A",
            // "b", "B") inserts two rows. An odd count would read past the end of the array.
            for (int i = 0; i < idsAndTitles.length; i += 2) {
                dao().insert(new VideoEntity(idsAndTitles[i + 1], idsAndTitles[i], idsAndTitles[i], "Holi Songs"));
            }
            // A Callable must return something; the null is ignored.
            return null;
        });
        MainActivity main = AppHost.openLoadedMain();
        shadowOf(main).clickMenuItem(R.id.action_favourite);
        FavouriteActivity favourites = AppHost.next(main);
        // The grid gets its adapter only after the stored rows have been read, so that is what
        // marks the screen as ready.
        AppHost.waitFor(() -> ((GridView) favourites.findViewById(R.id.listVideo)).getAdapter() != null);
        return favourites;
    }

    @Test
    public void favouritesShowByTitleAndTheFirstPlays() throws Exception {
        FavouriteActivity favourites = openFavourites("h0LiSong_01", "Rang Barse Gaon Mein", "h0LiSong_02", "Faagun Ke Mahina");
        // Grid order follows insertion order. The first favourite is selected and playing.
        assertEquals(Arrays.asList("Rang Barse Gaon Mein", "Faagun Ke Mahina"), AppHost.gridTitles(favourites));
        assertEquals(2, AppData.favourites.size());
        assertEquals(0, AppData.currentIndex);
        assertEquals("h0LiSong_01", AppHost.player(favourites).getVideoId());
        assertTrue(AppHost.player(favourites).isPlaying());
    }

    @Test
    public void noFavouritesShowAnEmptyGrid() throws Exception {
        // No arguments means no rows are inserted.
        FavouriteActivity favourites = openFavourites();
        assertEquals(0, ((GridView) favourites.findViewById(R.id.listVideo)).getAdapter().getCount());
        assertTrue(AppData.favourites.isEmpty());
    }

    @Test
    public void aTappedFavouritePlaysDirectlyOrThroughTheAd() throws Exception {
        FavouriteActivity favourites = openFavourites("h0LiSong_01", "Rang Barse Gaon Mein",
                "h0LiSong_02", "Faagun Ke Mahina", "v1vAhGeet03", "Doli Chali");
        AppHost.tapGrid(favourites, 2);
        assertEquals(2, AppData.currentIndex);
        assertEquals("v1vAhGeet03", AppHost.player(favourites).getVideoId());
        // Putting the counter at clickInterval sends this tap down the ad path. The test expects
        // the same index and video as a direct tap.
        AdLoader.clickCount = AdLoader.clickInterval;
        AppHost.tapGrid(favourites, 1);
        assertEquals(1, AppData.currentIndex);
        assertEquals("h0LiSong_02", AppHost.player(favourites).getVideoId());
        assertTrue(AppHost.player(favourites).isPlaying());
    }

    @Test
    public void anEndedFavouriteIsFollowedByTheNextAndTheLastByTheFirst() throws Exception {
        // The third favourite has an empty id, which the next-video step must pass over.
        FavouriteActivity favourites = openFavourites("h0LiSong_01", "Rang Barse Gaon Mein", "h0LiSong_02", "Faagun Ke Mahina", "", "Soon");
        // Calling the listener's onVideoEnded simulates the end of playback. From index 0 it moves
        // on to 1.
        AppHost.player(favourites).getPlayerStateChangeListener().onVideoEnded();
        assertEquals(1, AppData.currentIndex);
        assertEquals("h0LiSong_02", AppHost.player(favourites).getVideoId());
        // From index 1 the only row left has an empty id, so playback wraps to index 0 instead of
        // going to 2.
        AppHost.player(favourites).getPlayerStateChangeListener().onVideoEnded();
        assertEquals(0, AppData.currentIndex);
        assertEquals("h0LiSong_01", AppHost.player(favourites).getVideoId());
        AppHost.tapGrid(favourites, 2);
        // After a tap on the empty-id last row, the next end is expected to land on 0, the wrap
        // past the end.
        AppHost.player(favourites).getPlayerStateChangeListener().onVideoEnded();
        assertEquals(0, AppData.currentIndex);
    }

    @Test
    public void aRowsMenuRemovesTheFavourite() throws Exception {
        FavouriteActivity favourites = openFavourites("h0LiSong_01", "Rang Barse Gaon Mein", "h0LiSong_02", "Faagun Ke Mahina");
        GridView grid = favourites.findViewById(R.id.listVideo);
        // Opens the row's popup from its menu icon. ShadowPopupMenu keeps the latest popup so the
        // test can pick the remove item.
        AppHost.gridRow(favourites, 0).findViewById(R.id.imgSelectableMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly with the remove item, as tapping that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuRemoveToFavourite));
        // The removal hasn't finished when the click returns, so the test waits for the grid to go
        // from 2 rows to 1.
        AppHost.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("Remove to Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Faagun Ke Mahina"), AppHost.gridTitles(favourites));
        // Reads back through the DAO, which shows that only the second favourite's row is left in
        // storage.
        List<VideoEntity> stored = AppHost.offMain(() -> dao().getAllVideos());
        assertEquals(1, stored.size());
        assertEquals("h0LiSong_02", stored.get(0).getName());
    }

    @Test
    public void anExistingVideoTableOfOtherColumnsIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the database file that getInstance opens, with a Video table whose columns
        // differ from the entity's, before Room ever touches it.
        SQLiteDatabase old = app.openOrCreateDatabase("video_database", 0, null);
        old.execSQL("CREATE TABLE Video (id INTEGER PRIMARY KEY, title TEXT)");
        old.close();
        try {
            // Opening is expected to fail with IllegalStateException, which offMain passes on as
            // the cause of an ExecutionException. Reaching fail means the database opened.
            AppHost.offMain(() -> dao().getAllVideos());
            fail("opened");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
    }
}
