/*
 * Drives the app's activities under Robolectric without a device. launch and start build each
 * activity from an intent and run it through setup. next follows the intent that an activity
 * recorded, so each screen is reached the way the app itself opens it. waitFor keeps the main
 * looper running until work on other threads has finished. row, card and the grid helpers make
 * views straight through the adapters, so their text can be read without any layout pass.
 */
package com.dorretec.bhojpurivideo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorretec.bhojpurivideo.activities.MainActivity;
import com.dorretec.bhojpurivideo.database.VideoDatabase;
import com.google.android.youtube.player.YouTubePlayerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: starts the app from its launcher and each activity from the
 * intent that asks for it, and lets the main looper run.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager finds the launcher entry in the manifest, so this starts whichever
        // activity the app declares as its entry point.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's explicit component. An implicit intent has no
            // component, and then this line throws NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible, so the activity comes back
            // resumed and on screen.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Fails the test if a started intent names a class that isn't on the test classpath.
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from) {
        // Removes the intent from the shadow's queue, so a second call on the same activity sees
        // the start after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    /** From the launcher to the main screen, once the splash's 2 s have passed. */
    public static MainActivity openMain() {
        Activity splash = launch();
        // Moves the paused main looper's clock forward so that messages due within 2 s run. Before
        // this, the splash has started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash);
    }

    /** The main screen once its list has loaded. */
    public static MainActivity openLoadedMain() {
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.my_recycler_view);
        // A non-null adapter is taken as the sign that loading has finished. The failure tests
        // expect it to stay null.
        waitFor(() -> list.getAdapter() != null);
        return main;
    }

    public static void waitFor(BooleanSupplier condition) {
        // Uses a 10 000 ms wall-clock deadline, because the awaited work runs on other threads and
        // doesn't move with the looper's clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Runs whatever the main looper has queued, then sleeps 10 ms so other threads can
            // make progress before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass after the condition holds, so that work posted along with the awaited
        // change has also run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Card col of category row, as the RecyclerViews create and bind it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RecyclerView.ViewHolder card(MainActivity main, int row, int col) {
        // The card list is nested inside the row view, so the row is made and bound first, and
        // then its inner RecyclerView's adapter makes the card.
        RecyclerView cards = row(main, row).itemView.findViewById(R.id.recycler_view_list);
        RecyclerView.Adapter adapter = cards.getAdapter();
        // Calling createViewHolder and bindViewHolder directly gives a holder for any position,
        // even one never laid out. For example, row 1, col 1 yields the second card of the second
        // category.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(col));
        adapter.bindViewHolder(holder, col);
        return holder;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RecyclerView.ViewHolder row(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return holder;
    }

    /** What the main screen shows: each category's header, then its cards' titles. */
    public static List<String> mainScreen(MainActivity main) {
        List<String> lines = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.my_recycler_view);
        // New holders are made for every row and card, so the result doesn't depend on what is
        // scrolled into view. Each row adds its header, then each card adds its title indented by
        // two spaces, for example Holi Songs then "  Rang Barse Gaon Mein".
        for (int r = 0; r < list.getAdapter().getItemCount(); r++) {
            RecyclerView.ViewHolder row = row(main, r);
            lines.add(((TextView) row.itemView.findViewById(R.id.itemTitle)).getText().toString());
            RecyclerView cards = row.itemView.findViewById(R.id.recycler_view_list);
            for (int c = 0; c < cards.getAdapter().getItemCount(); c++) {
                lines.add("  " + ((TextView) card(main, r, c).itemView.findViewById(R.id.tvTitle)).getText());
            }
        }
        return lines;
    }

    public static YouTubePlayerView player(Activity screen) {
        return screen.findViewById(R.id.youtube_view);
    }

    /** Row position of a player screen's grid, as the grid's adapter makes it. */
    public static View gridRow(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.listVideo);
        // Passing null as the convertView asks the adapter for a newly made row rather than a
        // recycled one.
        return grid.getAdapter().getView(position, null, grid);
    }

    public static void tapGrid(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.listVideo);
        // Hands the made row to the grid's item click listener and uses the position as the id as
        // well.
        grid.performItemClick(gridRow(screen, position), position, position);
    }

    /** The titles that a player screen's grid shows. */
    public static List<String> gridTitles(Activity screen) {
        List<String> titles = new ArrayList<>();
        // Makes one row per adapter item and reads its title TextView. The count is read again on
        // every pass.
        for (int i = 0; i < ((GridView) screen.findViewById(R.id.listVideo)).getAdapter().getCount(); i++) {
            titles.add(((TextView) gridRow(screen, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Runs database work off the main thread, where Room allows it. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        // Uses a new single-thread executor on each call. get blocks until the work ends and wraps
        // anything it throws in ExecutionException, which the schema test in FavouritesTest relies
        // on.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            // In finally, so the worker thread is shut down even when the work fails.
            executor.shutdown();
        }
    }

    /** Forgets the shared database, whose file each test's application has anew. */
    public static void closeDatabase() throws Exception {
        // The field is private, so it is reached by reflection. Renaming it in
        // VideoDatabase.Companion makes this throw NoSuchFieldException.
        Field instance = VideoDatabase.Companion.class.getDeclaredField("instance");
        instance.setAccessible(true);
        VideoDatabase database = (VideoDatabase) instance.get(null);
        if (database != null) {
            database.close();
            // Without clearing the static field, the next test's getInstance would hand back this
            // closed database.
            instance.set(null, null);
        }
    }
}
