/*
 * Application subclass that, on creation, stores itself as the static instance and starts the
 * Mobile Ads SDK. It also lends one lazily built Volley request queue to every caller of
 * addToRequestQueue. getInstance returns null until onCreate has run.
 */
package com.dorretec.bhojpurivideo;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AppRequestQueueController extends Application {

    public static final String TAG = AppRequestQueueController.class
            .getSimpleName();

    private RequestQueue requestQueue;

    private static AppRequestQueueController instance;

    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public static synchronized AppRequestQueueController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is built on first use from the application context rather than an activity
            // context, so one queue serves every screen.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initAds();
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same class-name tag, so Volley can cancel all of them with that
        // single tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
