/*
 * Feeds a RecyclerView grid of Look photos. onCreateViewHolder inflates a cell, and
 * onBindViewHolder loads the photo's image URL with Glide and stamps the image view with a
 * per-position transition name. A tap on a cell is passed, with its adapter position, to the
 * OnItemClickListener given at construction. The same transition string is also set as the view's
 * tag, so PhotosActivity can find the cell again by position when a detail screen returns.
 */
package com.jaltavia.flawless.android.photos;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.model.Look;

import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    private static final String TAG = PhotoGridAdapter.class.getSimpleName();

    /**
     * The list is held as given, not copied; getItemCount and each bind read it directly, so a
     * change made elsewhere shows only after the adapter is notified.
     */
    ArrayList<Look> photos;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, PhotoViewHolder holder);
    }

    public PhotoGridAdapter(ArrayList<Look> photos, OnItemClickListener listener) {
        this.photos = photos;
        this.listener = listener;
        // Ids come from getItemId, which returns the position itself; for example, the cell at
        // position 3 has id 3.
        setHasStableIds(true);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_photo, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Look photo = photos.get(position);
        Log.d(TAG, "onBindViewHOlder with palette = " + photo.palette + ", photoType = " + photo.rank);

        Glide.with(holder.photoView.getContext())
                .load(photo.imgUrl)
                .placeholder(R.drawable.no_photo_placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(holder.photoView);
        // Transition name and tag get the same string for each position, so the lookup by tag in
        // PhotosActivity finds the view the transition targets.
        ViewCompat.setTransitionName(holder.photoView, MediaUtils.getTransString(holder.photoView.getContext(), position));
        holder.photoView.setTag(MediaUtils.getTransString(holder.photoView.getContext(), position));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView photoView;

        public PhotoViewHolder(View view) {
            super(view);

            photoView = (ImageView) view.findViewById(R.id.userPhotoImageView);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects any inserts or removals since the
            // bind.
            int position = getAdapterPosition();
            // -1 while a layout or removal is pending: the tap is dropped.
            if (position == -1) {
                return;
            }
            photos.get(getAdapterPosition());
            listener.onItemClick(position, this);
        }
    }

    @Override
    /**
     * Return stable id for the photo to work with recycler view.
     * @param i position of the photo within the array of look data
     */
    public long getItemId(int i) {
        return i;
    }
}
