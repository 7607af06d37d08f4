/*
 * Shows the categories of one discover section as RecyclerView tiles. The category list is taken
 * from the section once, at construction. Binding a tile sets the category name and has Glide load
 * the background image into it. A tap on a tile reports the category at the holder's current
 * adapter position to the listener, together with the holder.
 */
package com.jaltavia.flawless.android.discover.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.model.Feed;
import com.jaltavia.flawless.android.model.LayoutCollection;

import java.util.List;

/**
 * One tile per category of a discover section, showing its background image and name.
 */
public class DiscoverAdapter extends RecyclerView.Adapter {

    /**
     * The holder is passed along so the receiver can reach the tapped tile's public image and name
     * views.
     */
    public interface OnItemClickListener {
        void onItemClick(LayoutCollection category, SectionViewHolder holder);
    }

    private final Context context;
    private final List<LayoutCollection> categories;
    private final OnItemClickListener listener;

    public DiscoverAdapter(Context context, Feed section, OnItemClickListener listener) {
        this.context = context;
        // Kept as getCategories returns it, which may be null; getItemCount treats null as empty.
        this.categories = section.getCategories();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discover_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        SectionViewHolder holder = (SectionViewHolder) baseHolder;
        LayoutCollection category = categories.get(position);
        holder.nameView.setText(category.getName());
        Glide.with(context).load(category.getBackgroundImgUrl()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so onBindViewHolder and onClick never index into it.
        return categories == null ? 0 : categories.size();
    }

    public final class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;
        public final TextView nameView;

        public SectionViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.discoverCategoryImageView);
            nameView = (TextView) view.findViewById(R.id.discoverCategoryNameTextView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time rather than captured at bind, so it follows the
            // tile if items have moved since binding.
            listener.onItemClick(categories.get(getAdapterPosition()), this);
        }
    }
}
