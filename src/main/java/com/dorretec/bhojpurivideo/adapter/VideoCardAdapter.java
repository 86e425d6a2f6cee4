/*
 * Fills one horizontal carousel with video cards, each showing a title, a text view holding the
 * video's URL and a YouTube thumbnail. Binding writes the item into its holder and starts a
 * thumbnail loader that ThumbnailListener releases when done. Tapping a card reads the URL back
 * from that text view, stores it and the category in AppData, and starts VideoDetailActivity,
 * first going through AdLoader when the click counter is due. The counter is static on AdLoader,
 * so all cards in every carousel share one count.
 */
package com.dorretec.bhojpurivideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dorretec.bhojpurivideo.AdLoader;
import com.dorretec.bhojpurivideo.AdManager;
import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.activities.VideoDetailActivity;
import com.dorretec.bhojpurivideo.model.VideoItem;

import java.util.ArrayList;

public class VideoCardAdapter extends RecyclerView.Adapter<VideoCardAdapter.CardViewHolder> {
    /**
     * Adapter-wide rather than per card: each bind overwrites it, and a click reads whatever value
     * it holds at that moment.
     */
    String category="";
    private ArrayList<VideoItem> videos;
    private Context context;
    public VideoCardAdapter(Context context,ArrayList<VideoItem> videos){
        this.videos = videos;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, int i) {
        final VideoItem video = videos.get(i);
        cardViewHolder.title.setText(video.getTitle());
        // The URL is kept in this view's text because the click handler in CardViewHolder reads it
        // from here, not from the list.
        cardViewHolder.videoId.setText(video.getUrl());
        category = video.getCategory();
        final String id = video.getUrl();
       final ThumbnailListener listener = new ThumbnailListener();
       cardViewHolder. thumbnail.initialize(context.getString(R.string.api_you_tube), new YouTubeThumbnailView.OnInitializedListener(){
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader loader) {
                loader.setVideo(id);
                // Stored before the listener is registered, so a load or error callback always has
                // a loader to release.
                listener.loader = loader;
                loader.setOnThumbnailLoadedListener(listener);
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });

    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the parent's context for inflation, while the constructor's context is kept for the
        // API key lookup and for showing ads.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card,null);
        return new CardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if(videos != null){
            return videos.size();
        }
        return 0;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView videoId;
        /**
         * Instance initializers run after super(view) has set itemView, so this lookup finds the
         * thumbnail in the inflated card.
         */
        YouTubeThumbnailView thumbnail = itemView.findViewById(R.id.youtube_thumbnail);
        public CardViewHolder(final View view){
            super(view);
            title = view.findViewById(R.id.tvTitle);
            videoId = view.findViewById(R.id.tvgetVideoId);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View clickedView) {

                    // Every clickInterval-th click goes through the ad loader before the video opens
                    if (AdLoader.clickCount != 0 && AdLoader.clickCount % AdLoader.clickInterval == 0) {

                        // The count is raised only inside onAdCompleted, so until an ad completes
                        // it stays a multiple of the interval and the next tap takes this path
                        // again; with an interval of 3, taps at counts 3, 6 and 9 go through the
                        // ad, and count 0 never does.
                        new AdLoader(new AdLoader.AdCallback() {

                            @Override
                            public void onAdCompleted() {
                                AdLoader.clickCount += 1;
                                // The video to play travels through AppData fields, not intent
                                // extras, so they must be set before startActivity.
                                AppData.pendingUrl = videoId.getText().toString();
                                AppData.currentTitle = category;
                                Intent intent = new Intent(clickedView.getContext(), VideoDetailActivity.class);
                                clickedView.getContext().startActivity(intent);
                                AdManager.onVideoOpened();

                            }

                        }).show(context);

                    } else {
                        // Same steps as the ad path without waiting: raise the shared count,
                        // publish the URL and category, open the detail screen, then notify
                        // AdManager.
                        AdLoader.clickCount += 1;
                        AppData.pendingUrl = videoId.getText().toString();
                        AppData.currentTitle = category;
                        Intent intent = new Intent(clickedView.getContext(), VideoDetailActivity.class);
                        clickedView.getContext().startActivity(intent);
                        AdManager.onVideoOpened();

                    }

                }

            });
        }


    }

    class ThumbnailListener implements YouTubeThumbnailLoader.OnThumbnailLoadedListener{
        // Released once its thumbnail has loaded or failed, as each bind initializes a new one.
        YouTubeThumbnailLoader loader;

        @Override
        public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
            // Only a successful load makes the thumbnail view visible; the error path leaves its
            // visibility unchanged.
            youTubeThumbnailView.setVisibility(View.VISIBLE);
            loader.release();
        }

        @Override
        public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
            loader.release();
        }
    }

}
