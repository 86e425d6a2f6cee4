/*
 * Keeps one app-wide interstitial ad and adds banner ads to layouts. init must run before
 * onVideoOpened; until then the field is null and opening a video shows nothing. Each show is
 * followed at once by a new load, so the next open can show an ad only after that load has
 * finished.
 */
package com.dorretec.bhojpurivideo;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banner and interstitial ads. init prepares the interstitial; opening a video shows it when one
 * has loaded and loads the next.
 */
public class AdManager {

    /**
     * Shared by every caller. It is null until init runs, and init replaces it on every call.
     */
    private static InterstitialAd interstitialAd;

    public static void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppData.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void loadBanner(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppData.bannerAdUnitId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void onVideoOpened() {
        // A loaded ad is shown, but an ad that has not loaded yet is skipped rather than waited
        // for, so the video opens without an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
