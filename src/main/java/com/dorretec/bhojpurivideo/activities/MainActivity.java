/*
 * Main screen that fetches a JSON array of video categories with Volley and parses it into
 * VideoCategory and VideoItem objects. It shows them in a vertical RecyclerView and publishes them
 * as AppData.categories. On creation, it starts ads, loads the banner and sets AdLoader.clickCount
 * to 3, then fetches only if the network is available. The menu offers share, rate, refresh and
 * the favourites screen, and back must be pressed twice to leave.
 */
package com.dorretec.bhojpurivideo.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import com.dorretec.bhojpurivideo.AdLoader;
import com.dorretec.bhojpurivideo.AdManager;
import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.AppRequestQueueController;
import com.dorretec.bhojpurivideo.ConnectivityChecker;
import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.adapter.CategoryAdapter;
import com.dorretec.bhojpurivideo.model.VideoCategory;
import com.dorretec.bhojpurivideo.model.VideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static String TAG = MainActivity.class.getSimpleName();

    private String currentHeader;

    private String videosUrl = "http://videos.example/videos.txt";

    ArrayList<VideoCategory> videoSections;

    private ProgressBar progressBar;

    private ProgressDialog progressDialog;

    /**
     * Nothing resets this between presses, so the second back press at any later time finishes the
     * activity.
     */
    int backPressCount = 0;


    /**
     * Checks the dialog, which this class never shows, so the listeners hide the progress bar
     * themselves.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Expects each array element to hold a VideoHeader string and a VideoContent array of objects
     * with VideoUrl and VideoName. A missing key throws JSONException, which shows a toast and
     * leaves the list unbound; categories parsed before the failure stay in videoSections.
     */
    class ResponseListener implements Response.Listener<JSONArray> {
        @Override
        public void onResponse(JSONArray response) {
            progressBar.setVisibility(View.GONE);
            Log.d(TAG, response.toString());

            try {


                currentHeader = "";

                // Parsing json array response
                // loop through each json object
                for (int i = 0; i < response.length(); i++) {

                    VideoCategory videoSection = new VideoCategory();

                    JSONObject note = (JSONObject) response.get(i);



                    String header = note.getString("VideoHeader");
                    videoSection.setHeader(header);

                    JSONArray contents = note.getJSONArray("VideoContent");

                    ArrayList<VideoItem> items = new ArrayList<>();

                    for (int j = 0; j < contents.length(); j++) {

                        JSONObject content = contents.getJSONObject(j);

                        String url = content.getString("VideoUrl");
                        String title = content.getString("VideoName");


                        // Each item carries its category header, so an item alone knows which
                        // section it came from.
                        VideoItem videoItem = new VideoItem(url,title,header);
                        items.add(videoItem);
                    }
                    videoSection.setVideos(items);

                    // loadVideos clears videoSections before each request, so a refresh replaces
                    // the categories instead of appending duplicates.
                    videoSections.add(videoSection);

                }


                // A new adapter is bound on every successful response, so a refresh rebuilds the
                // whole list.
                RecyclerView recyclerView = findViewById(R.id.my_recycler_view);

                recyclerView.setHasFixedSize(true);

                CategoryAdapter mAdapter = new CategoryAdapter(MainActivity.this, videoSections);

                // use a vertical linear layout manager
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.setAdapter(mAdapter);


                // AppData.categories is the same list object as videoSections, so the clear at the
                // start of the next loadVideos also empties it.
                AppData.categories = videoSections;
                onVideosLoaded();


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),
                        "Error: " + e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }



            hideProgress();

        }
    }

    private void onVideosLoaded() {

    }

    class ErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On any network or parse failure from Volley, the bar is hidden and the error message
            // is toasted; the earlier list stays on screen.
            progressBar.setVisibility(View.GONE);
            VolleyLog.e(TAG, "Error: " + error.getMessage());
            Toast.makeText(getApplicationContext(),
                    error.getMessage(), Toast.LENGTH_SHORT).show();
            hideProgress();

        }
    }

    /**
     * Clears the current sections, shows the bar and queues a GET for the JSON array; Volley
     * delivers the result to ResponseListener or ErrorListener on the main thread.
     */
    private void loadVideos() {
        videoSections.clear();

        showProgress();

        // This uses the application's shared queue, so the request outlives a rotation of this
        // activity.
        JsonArrayRequest movieReq = new JsonArrayRequest(videosUrl,
                new ResponseListener(), new ErrorListener());

        // add the volley request in to queue
        AppRequestQueueController.getInstance().addToRequestQueue(movieReq);
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void loadBannerAd() {

        LinearLayout mainLayout = findViewById(R.id.mainLayout);
        AdManager.loadBanner(this, mainLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        AdManager.init(this);

        //load banner
        loadBannerAd();

        // start the click counter at 3
        AdLoader.clickCount = 3;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        videoSections = new ArrayList<>();


        progressBar = findViewById(R.id.progressView);

        // When offline, nothing is fetched and the list stays empty until the refresh menu item is
        // used.
        boolean netWorkAvailable = new ConnectivityChecker().isNetworkAvailable(this);
        if (!netWorkAvailable) {
            Toast.makeText(MainActivity.this, "Internet not Available,Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            loadVideos();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handled items return true; anything else falls through to the superclass.
        switch (id) {

            case R.id.action_share:
                shareApp();
                break;
            case R.id.action_rate:
                rateApp();
                break;
            case R.id.action_refresh:
                loadVideos();
                break;
            case R.id.action_favourite:
                Intent i = new Intent(this, FavouriteActivity.class);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    public void rateApp() {
        try {
            // Opens the store page through the market scheme; when no installed app handles it,
            // the ActivityNotFoundException becomes a toast.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorretec.bhojpurivideo"));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, "Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        // The share text is the app's store link, sent as plain text through a chooser.
        String shareMessage= "https://play.google.com/store/apps/details?id=com.dorretec.bhojpurivideo";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }
    /**
     * The first press only shows a toast and raises the count to 1; the next press resets it to 0
     * and finishes the activity.
     */
    public void handleBackPress() {

        if (backPressCount == 1) {
            backPressCount = 0;
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Press Back again to quit.", Toast.LENGTH_SHORT).show();
            backPressCount = backPressCount + 1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);

    }
}
