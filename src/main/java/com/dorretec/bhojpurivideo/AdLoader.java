package com.dorretec.bhojpurivideo;

import android.content.Context;
import android.util.Log;

/**
 * Holds the click counter and interval; show() closes loading and runs the callback.
 */
public class AdLoader {

    AdCallback callback;

    /**
     * Click interval - for example if 3 is the interval provided, every third
     * click goes through the AdLoader.
     */
    public static int clickInterval = 5;

    /**
     * Number of clicks counted so far.
     */
    public static int clickCount;

    public AdLoader(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * The context is not used. Both callbacks run synchronously before show() returns,
     * loading-closed first and then completed.
     */
    public void show(Context context) {
        this.callback.onLoadingClosed();
        this.callback.onAdCompleted();
    }

    /**
     * Subclasses must implement only onAdCompleted; onLoadingClosed just logs unless it is
     * overridden.
     */
    public abstract static class AdCallback {


        public void onLoadingClosed() {
            Log.d("AdLoading", "Loading Close");
        }

        public abstract void onAdCompleted();
    }



}
