/*
 * Entry point for looking at the app, not a check: it serves the sample list, opens the main
 * screen once loaded and prints every header and indented card title without asserting anything.
 * The server is stopped in finally, so it stops even when opening the screen times out.
 */
package com.dorretec.bhojpurivideo;

import com.dorretec.bhojpurivideo.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videos.example.VideoListServer;

/**
 * Starts the app as a phone would, with the stand-in server, and prints what the main screen
 * shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        VideoListServer server = new VideoListServer(VideoListServer.SAMPLE_DATA);
        try {
            MainActivity main = AppHost.openLoadedMain();
            for (String line : AppHost.mainScreen(main)) {
                System.out.println(line);
            }
        } finally {
            server.stop();
        }
    }
}
