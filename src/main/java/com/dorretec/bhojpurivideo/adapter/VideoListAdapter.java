/*
 * Lists videos with a title, a YouTube thumbnail and a menu button per row, and lets the user save
 * a video as a favourite. The given list is kept and also published as AppData.videos. Each
 * getView call builds a new row whose thumbnail loader is released by ThumbnailListener once the
 * image loads or fails. Choosing the add item builds a VideoEntity from the item and runs
 * AddFavouriteTask, which looks up entries with the same name and inserts only when none exist,
 * then reports the outcome in a toast.
 */
package com.dorretec.bhojpurivideo.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dorretec.bhojpurivideo.AppData;
import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.database.VideoDatabase;
import com.dorretec.bhojpurivideo.database.VideoEntity;
import com.dorretec.bhojpurivideo.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList<VideoItem> videos;
    public class VideoViewHolder{
        TextView title;
        YouTubeThumbnailView thumbnail;
        ImageView menuButton;        
    }

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos){
        inflater = LayoutInflater.from(context);
        this.context =  context;
        this.videos = videos;
        // Shares the reference, so later changes to this list show through AppData.videos too.
        AppData.videos = videos;
    }
    @Override
    public int getCount() {
        // Videos must be non-null before the list view asks for a count.
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoViewHolder holder = new VideoViewHolder();
        // A fresh row and holder per call, so the listeners set below capture only this position's
        // item.
        convertView = inflater.inflate(R.layout.listview_videoimage, null);
        final VideoItem video = videos.get(position);
        holder.title = convertView.findViewById(R.id.title);
        holder.thumbnail = convertView.findViewById(R.id.thumbnailVideo);
        holder.menuButton = convertView.findViewById(R.id.imgSelectableMenu);
        holder.title.setText(video.getTitle());
        final ThumbnailListener listener = new ThumbnailListener();
        holder.thumbnail.initialize(context.getString(R.string.api_you_tube), new YouTubeThumbnailView.OnInitializedListener(){
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader loader) {
                // The item's URL string is what the loader is given as the video id.
                loader.setVideo(video.getUrl());
                // Assigned ahead of registering the listener, so release always has a loader when
                // either callback fires.
                listener.loader = loader;
                loader.setOnThumbnailLoadedListener(listener);
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });

        holder.menuButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.menu_list_item, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if(menuItem.getItemId() == R.id.menuAddToFavourite){
                            // The URL fills two of the entity's fields, beside the title and
                            // category; AddFavouriteTask then checks for duplicates by the
                            // entity's name.
                            VideoEntity entity = new VideoEntity(video.getTitle(),video.getUrl(),video.getUrl(),video.getCategory());
                            new AddFavouriteTask(view.getContext(),entity).execute();
                        }
                        // Returning false leaves the menu click unconsumed, with any insert
                        // already handed to the background task.
                        return false;
                    }
                });
                popup.show();
            }
        });

        return convertView;
    }
    class ThumbnailListener implements YouTubeThumbnailLoader.OnThumbnailLoadedListener{
        // Released once its thumbnail has loaded or failed, as each bind initializes a new one.
        YouTubeThumbnailLoader loader;

        @Override
        public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
            youTubeThumbnailView.setVisibility(View.VISIBLE);
            loader.release();
        }

        @Override
        public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
            loader.release();
        }
    }


    /**
     * Checks for an existing entry and inserts in the same doInBackground call, then shows a toast
     * from onPostExecute on the main thread.
     */
    private class AddFavouriteTask extends AsyncTask<Void,Void, Boolean> {
        VideoEntity video;
        Context context;

        AddFavouriteTask(Context context,VideoEntity video){
            this.context = context;
            this.video = video;
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            VideoDatabase database = VideoDatabase.Companion.getInstance(context);
            // Only insert when this video is not saved yet
            List<VideoEntity> list = database.videoDao().getVideosByName(video.getName());
           // An empty result means no entry is saved under this name, so the insert runs and true
           // is returned; any match returns false without writing.
           if(list.isEmpty()){
               database.videoDao().insert(video);
               return true;
           }

           return false;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            // True means a new row was inserted; false means an entry with that name was already
            // present and nothing changed.
            if (status == true){
                Toast.makeText(context,"Added to Favorites",Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(context,"Already added to Favorites",Toast.LENGTH_SHORT).show();
            }

        }
    }


}
