/*
 * Renders a vertical list of categories, each row showing its header text and a horizontal
 * carousel of that category's videos. Binding a row builds a fresh VideoCardAdapter over the
 * category's video list and puts it in the row's inner RecyclerView along with a new horizontal
 * LinearLayoutManager. Every bind, including a rebind of a recycled row, therefore replaces the
 * inner adapter and layout manager rather than updating them.
 */
package com.dorretec.bhojpurivideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretec.bhojpurivideo.R;
import com.dorretec.bhojpurivideo.model.VideoCategory;
import com.dorretec.bhojpurivideo.model.VideoItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private ArrayList<VideoCategory> categories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<VideoCategory> categories){
        this.context = context;
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // Header and videos come from the same VideoCategory at this position, so the title and
        // the carousel below always describe one category.
        final String category = categories.get(position).getHeader();
        final ArrayList<VideoItem> videos = categories.get(position).getVideos();
        holder.title.setText(category);
        VideoCardAdapter adapter = new VideoCardAdapter(context,videos);
        holder.recyclerView.setHasFixedSize(true);
        // Horizontal and not reversed, so the first video sits at the left edge and the carousel
        // scrolls sideways inside the vertical parent.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(adapter);
        // With nested scrolling off, the inner list does not pass its scroll on to enclosing
        // scrolling parents.
        holder.recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item,null);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null category list yields zero rows instead of throwing.
        if(categories != null){
            return categories.size();
        }
        return 0;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        protected TextView title;
        protected RecyclerView recyclerView;
        public CategoryViewHolder(View view){
            super(view);
            this.title = view.findViewById(R.id.itemTitle);
            this.recyclerView = view.findViewById(R.id.recycler_view_list);
        }
    }
}
