/*
 * Builds a vertical list of sections, each row a heading above its own horizontal RecyclerView.
 * Every row is created with a horizontal LinearLayoutManager already set. Binding a row installs a
 * fresh ItemAdapter over that section's items. Item tiles reuse the discover category layout and
 * its view ids, narrowed to a third of the screen width, and Glide loads each item's image into
 * its tile.
 */
package com.jaltavia.flawless.android.discover.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.model.Section;
import com.jaltavia.flawless.android.model.SectionItem;

import java.util.List;

/**
 * One row per group: the group's heading above a horizontal strip of its items.
 */
public class HorizontalRowAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Must not be null, since getItemCount calls size() on it directly.
     */
    private final List<Section> sections;

    public HorizontalRowAdapter(Context context, List<Section> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_horizontal_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        RowHolder holder = (RowHolder) baseHolder;
        Section section = sections.get(position);
        holder.headingView.setText(section.heading);
        // A new ItemAdapter is set on every bind, so a recycled row drops the previous section's
        // items and shows only the current section's.
        holder.itemsView.setAdapter(new ItemAdapter(section.items));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    final class RowHolder extends RecyclerView.ViewHolder {
        final TextView headingView;
        final RecyclerView itemsView;

        RowHolder(View view) {
            super(view);
            headingView = (TextView) view.findViewById(R.id.horizontalRowHeadingTextView);
            itemsView = (RecyclerView) view.findViewById(R.id.horizontalRowRecyclerView);
            // Set once when the row is created, so reused rows keep their horizontal layout and
            // only the adapter changes on bind.
            itemsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * The items of one group, each an image with its name, in the same tile as a category.
     */
    final class ItemAdapter extends RecyclerView.Adapter {
        /**
         * Must not be null, for the same reason as sections.
         */
        private final List<SectionItem> items;

        ItemAdapter(List<SectionItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_discover_category, parent, false);
            // The tile fills the width in a category list; in a row it takes a third of the screen.
            view.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels / 3;
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
            ItemHolder holder = (ItemHolder) baseHolder;
            SectionItem item = items.get(position);
            holder.nameView.setText(item.name);
            Glide.with(context).load(item.imageUrl).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Static, unlike ItemAdapter, because it needs no context; it looks up the category tile's
     * view ids since the layout is shared.
     */
    static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;

        ItemHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.discoverCategoryImageView);
            nameView = (TextView) view.findViewById(R.id.discoverCategoryNameTextView);
        }
    }
}
