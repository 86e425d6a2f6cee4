/*
 * Static state shared between screens: ad unit ids, the loaded categories, videos and favourites,
 * and the title, URL and index of the item being played.
 */
package com.dorretec.bhojpurivideo;

import com.dorretec.bhojpurivideo.database.VideoEntity;
import com.dorretec.bhojpurivideo.model.VideoCategory;
import com.dorretec.bhojpurivideo.model.VideoItem;

import java.util.ArrayList;

final public class AppData 
{

    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";


    public static ArrayList<VideoCategory> categories;

    public static ArrayList<VideoItem> videos;

    public static ArrayList<VideoEntity> favourites;

    public static String currentTitle = "";

    public static String currentVideoUrl = "";

    public static String currentUrl = "";


    public static String pendingUrl = "";


    /**
     * Position in AppData.favourites of the current item; the favourites screen advances it when a
     * video ends and wraps it back to 0 after the last entry.
     */
    public static int currentIndex;
}
