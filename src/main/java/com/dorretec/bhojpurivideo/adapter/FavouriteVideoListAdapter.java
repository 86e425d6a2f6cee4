/*
 * Shows saved favourite videos in a list, each row with a title, a YouTube thumbnail and a menu
 * button, and lets the user remove an entry. The adapter keeps the list object it was given and
 * also stores that same reference in AppData.favourites, so both see removals. Each row starts its
 * own thumbnail loader, which its ThumbnailListener frees after the image loads or fails. Picking
 * the remove item runs RemoveFavouriteTask, which deletes the entity from the database off the
 * main thread and then, on success, drops it from the list and refreshes the rows.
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

import java.util.ArrayList;

public class FavouriteVideoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ArrayList<VideoEntity> favourites;
    public class FavouriteViewHolder{
        TextView title;
        YouTubeThumbnailView thumbnail;
        ImageView menuButton;

    }

    public FavouriteVideoListAdapter(Context context, ArrayList<VideoEntity> favourites){
        inflater = LayoutInflater.from(context);
        this.context =  context;
        this.favourites = favourites;
        // Same reference as this.favourites, not a copy, so the removal in onPostExecute is
        // visible through AppData as well.
        AppData.favourites = favourites;

    }
    @Override
    public int getCount() {
        // The list must be non-null by the time the list view asks for a count.
        return favourites.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an entry's id shifts when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and holder, so the views and listeners set up below belong
        // only to this position's entity.
        final FavouriteViewHolder holder = new FavouriteViewHolder();
        convertView = inflater.inflate(R.layout.listview_favourite_videoimage, null);
        final VideoEntity video = favourites.get(position);
        holder.title = convertView.findViewById(R.id.title);
        holder.thumbnail = convertView.findViewById(R.id.thumbnailVideo);
        holder.menuButton = convertView.findViewById(R.id.imgSelectableMenu);
        // The description is shown as the title, while the entity's name is what the thumbnail
        // loader receives as the video id.
        holder.title.setText(video.getDescription());
        final ThumbnailListener listener = new ThumbnailListener();
        holder.thumbnail.initialize(context.getString(R.string.api_you_tube), new YouTubeThumbnailView.OnInitializedListener(){
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader loader) {
                loader.setVideo(video.getName());
                // The loader is handed to the listener before the listener is registered, so
                // either callback has a loader to release.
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
                    popup.getMenuInflater().inflate(R.menu.menu_remove_favourite, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (menuItem.getItemId() == R.id.menuRemoveToFavourite) {
                                // The entity captured at bind time is the one deleted, and the
                                // task uses the clicked view's context for the database and the
                                // toast.
                                new RemoveFavouriteTask(view.getContext(), video).execute();
                            }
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
     * Deletes one entity in doInBackground and applies the result to the adapter's list in
     * onPostExecute, in that order.
     */
    private class RemoveFavouriteTask extends AsyncTask<Void,Void, Boolean> {
        VideoEntity video;
        Context context;

        RemoveFavouriteTask(Context context,VideoEntity video){
            this.context = context;
            this.video = video;

        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            VideoDatabase database = VideoDatabase.Companion.getInstance(context);
            long id = database.videoDao().delete(video);
            // A positive value from delete counts as success; zero or less reports failure and
            // leaves the list and rows untouched.
            if(id > 0){
                return true;
            }
          return false;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            // Runs on the main thread, so removing from the list and calling notifyDataSetChanged
            // here keeps the rows in step with the data.
            if (status == true){
                Toast.makeText(context,"Remove to Favorites",Toast.LENGTH_SHORT).show();
                favourites.remove(video);
                notifyDataSetChanged();
            }

        }
    }
    }
