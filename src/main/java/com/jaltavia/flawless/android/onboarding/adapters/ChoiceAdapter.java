/*
 * Lists one question's choices as a horizontal row of tiles and keeps one choice selected per
 * question. The selected index lives in the PageOption's order field. onBindViewHolder reads it to
 * show or hide each tile's selected mark, and the holder's click handler rewrites it before
 * calling the ChoiceListener. QuestionAdapter creates one of these for each bound question row.
 */
package com.jaltavia.flawless.android.onboarding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.parcel.PageOption;
import com.jaltavia.flawless.android.helpers2.MediaUtils;

import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter {
    private static final String TAG = ChoiceAdapter.class.getSimpleName();

    private Context context;
    /**
     * Holds both the choices and the selected index, order, which is null until the first tap; the
     * adapter changes it in place.
     */
    private PageOption question;
    private ChoiceListener listener;

    public ChoiceAdapter(Context context, PageOption question, ChoiceListener listener) {
        this.context = context;
        this.question = question;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_onb_option, parent, false);
        return new ChoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        ChoiceHolder holder = (ChoiceHolder) baseHolder;

        List<String> choices = question.choices;
        String value = choices.get(position);

        // Choices have no image, so the text-only view is always shown.
        holder.textOnlyView.setVisibility(View.VISIBLE);
        holder.valueView.setText(value);

        // While order is null, the selected mark is left as the holder already has it.
        if (question.order != null) {
            if (question.order == position)
                holder.selectedView.setVisibility(View.VISIBLE);
            else
                holder.selectedView.setVisibility(View.GONE);
        }
    }

    public interface ChoiceListener {
        void onChoiceSelected(PageOption question);
    }

    @Override
    public int getItemCount() {
        return question.choices.size();
    }

    public final class ChoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView valueView;
        public FrameLayout selectedView;
        public FrameLayout textOnlyView;

        public ChoiceHolder(View view) {
            super(view);
            this.valueView = (TextView) view.findViewById(R.id.onb_value_name);
            this.selectedView = (FrameLayout) view.findViewById(R.id.onb_option_selected_view);
            this.textOnlyView = (FrameLayout) view.findViewById(R.id.onb_option_text_only_view);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (question.order != null) {
                // Tapping the already selected choice skips the toggle but still reaches the
                // listener below.
                if (question.order != getAdapterPosition()) {
                    // refresh the previously selected choice
                    ChoiceAdapter.this.notifyItemChanged(question.order);
                    question.order = getAdapterPosition();

                    // Only the old position was queued for rebinding, so the tapped tile's
                    // selected view is updated here directly.
                    MediaUtils.toggleView(context, selectedView, question);
                }
            } else {
                question.order = getAdapterPosition();
                MediaUtils.toggleView(context, selectedView, question);
            }

            // Runs on every tap, including a repeat tap on the chosen choice, so an "about_me"
            // page in the fragment appends the same pair again.
            listener.onChoiceSelected(question);
        }
    }
}
