/*
 * Renders a questions page as a vertical list. Each row shows one question's text above a
 * horizontal RecyclerView of its choices. Each bind builds a fresh ChoiceAdapter for that row's
 * PageOption and forwards its callbacks to the single QuestionListener. Every selection on any row
 * therefore reaches the fragment with the PageOption whose order holds the chosen index.
 */
package com.jaltavia.flawless.android.onboarding.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.parcel.Page;
import com.jaltavia.flawless.android.parcel.PageOption;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter {
    private static final String TAG = QuestionAdapter.class.getSimpleName();

    private Page page;

    /**
     * Package-private; set once by the constructor and called from every row's ChoiceAdapter
     * callback.
     */
    QuestionListener listener;

    public QuestionAdapter(Page page, QuestionListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onb_horizontal_row, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        QuestionHolder holder = (QuestionHolder) baseHolder;

        List<PageOption> options = page.options;
        // The row title is the option's question text, not its title field.
        holder.titleView.setText(options.get(position).question);
        PageOption option = options.get(position);
        // A new adapter per bind lets a recycled row show the newly bound question's choices; the
        // selection survives because it is stored in the PageOption, not in the adapter.
        ChoiceAdapter adapter = new ChoiceAdapter(holder.itemView.getContext(), option, question -> {
            listener.onOptionSelected(question);
        });
        holder.optionsView.setAdapter(adapter);
    }

    public interface QuestionListener {
        void onOptionSelected(PageOption option);
    }

    @Override
    public int getItemCount() {
        return page.options.size();
    }

    public final class QuestionHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RecyclerView optionsView;

        public QuestionHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.onb_question_title_text_view);
            this.optionsView = (RecyclerView) view.findViewById(R.id.onb_horizontal_recyclerview);
            // Set once per holder, since the same inner RecyclerView is reused across binds and
            // only its adapter changes.
            this.optionsView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
