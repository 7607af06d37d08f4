/*
 * Shows a page's options as tiles, loading image tiles with Glide when imageUrl is not the empty
 * string and showing text tiles otherwise, each with a mark when selected. Unlike ChoiceAdapter,
 * any number of options can be on at once. Each tap goes through MediaUtils.toggleView for the
 * tapped option and then passes that option to the OptionListener. The fragment's listener uses it
 * to add or remove the option in the survey answers.
 */
package com.jaltavia.flawless.android.onboarding.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.parcel.PageOption;
import com.jaltavia.flawless.android.helpers2.MediaUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class OptionAdapter extends RecyclerView.Adapter {
    private static final String TAG = OptionAdapter.class.getSimpleName();

    /**
     * Stored by reference, so selection flags changed on these options are seen by anything else
     * holding the same list.
     */
    private ArrayList<PageOption> options;
    private OptionListener listener;

    public OptionAdapter(ArrayList<PageOption> options, OptionListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onb_option, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        OptionHolder holder = (OptionHolder) baseHolder;

        PageOption option = options.get(position);

        // Only the exact empty string selects the text tile; a null imageUrl also takes the image
        // branch.
        if (!"".equals(option.imageUrl)) {
            holder.textOnlyView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(option.imageUrl)
                    .centerCrop()
                    .into(holder.imageView);
        } else {
            holder.textOnlyView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            // The title view is looked up on each bind instead of being kept in the holder.
            TextView valueView = (TextView) holder.textOnlyView.findViewById(R.id.onb_value_name);
            valueView.setText(option.title);
        }

        // Both states are set explicitly so a recycled holder never keeps the previous option's
        // mark.
        if (option.selected)
            holder.selectedView.setVisibility(View.VISIBLE);
        else
            holder.selectedView.setVisibility(View.GONE);
    }

    public interface OptionListener {
        void onOptionSelected(PageOption option);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public final class OptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout selectedView;
        public CircleImageView imageView;
        public FrameLayout textOnlyView;

        public OptionHolder(View view) {
            super(view);
            this.selectedView = (FrameLayout) view.findViewById(R.id.onb_option_selected_view);
            this.imageView = (CircleImageView) view.findViewById(R.id.onb_option_image);
            this.textOnlyView = (FrameLayout) view.findViewById(R.id.onb_option_text_only_view);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // MediaUtils.toggleView runs before the listener, so the listener reads the option as
            // it is after the toggle. -1 while a layout or removal is pending: the tap is dropped.
            if (getAdapterPosition() == -1) {
                return;
            }
            // Reads the option at the current adapter position rather than the one it was bound
            // at, so it matches the list after any move.
            PageOption option = options.get(getAdapterPosition());

            MediaUtils.toggleView(view.getContext(), selectedView, option);
            listener.onOptionSelected(option);
        }
    }
}
