// Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView), built on framework scroll views: every adapter item gets a bound view in a list, row or grid (no recycling).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    /** Adapter: creates a holder, binds it to an item, counts the items. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView host;
        boolean stableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Item id; NO_ID (-1) unless the adapter gives stable ids. */
        public long getItemId(int position) {
            return -1;
        }

        public final void setHasStableIds(boolean hasStableIds) {
            stableIds = hasStableIds;
        }

        /** Binds every item again, adding or removing views as the count changed. */
        public final void notifyDataSetChanged() {
            if (host != null) {
                host.sync();
            }
        }

        public final void notifyItemChanged(int position) {
            if (host != null && position >= 0 && position < host.holders.size()) {
                host.bind(host.holders.get(position), position);
            }
        }
    }

    /** ViewHolder: the item view and its adapter position. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** LayoutManager: says how items are placed; counts the visible children and the items. */
    public abstract static class LayoutManager {
        RecyclerView host;

        abstract boolean horizontal();

        abstract int spans();

        /** The number of visible items. */
        public int getChildCount() {
            return host == null ? 0 : host.visible()[1];
        }

        public int getItemCount() {
            return host == null || host.adapter == null ? 0 : host.adapter.getItemCount();
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private LayoutManager layout;
    private Adapter adapter;
    final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private FrameLayout scroller;
    private LinearLayout content;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.host = null;
        }
        this.layout = layout;
        layout.host = this;
        removeAllViews();
        holders.clear();
        boolean horizontal = layout.horizontal();
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(content, new LayoutParams(horizontal ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                horizontal ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        // onScrolled comes only from scroll changes here; the library also calls it with 0, 0
        // after a layout changes the visible range.
        scroller.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                    listener.onScrolled(RecyclerView.this, x - oldX, y - oldY);
                }
            }
        });
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sync();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.host = null;
        }
        if (content != null) {
            content.removeAllViews();
        }
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        sync();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scroller != null && scroller.canScrollVertically(direction);
    }

    /** Makes one bound view per adapter item, reusing the views already there. */
    void sync() {
        int count = adapter != null && layout != null ? adapter.getItemCount() : 0;
        while (holders.size() > count) {
            View view = holders.remove(holders.size() - 1).itemView;
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            if (parent != content && parent.getChildCount() == 0) {
                content.removeView(parent);
            }
        }
        for (int i = 0; i < holders.size(); i++) {
            bind(holders.get(i), i);
        }
        for (int i = holders.size(); i < count; i++) {
            // The code's adapters have one view type, 0.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(holder);
            bind(holder, i);
            place(holder.itemView, i);
        }
    }

    @SuppressWarnings("unchecked")
    void bind(ViewHolder holder, int position) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    private void place(View view, int position) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LinearLayout.LayoutParams params = lp instanceof MarginLayoutParams
                ? new LinearLayout.LayoutParams((MarginLayoutParams) lp)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (content.getOrientation() == LinearLayout.HORIZONTAL) {
            content.addView(view, params);
            return;
        }
        int spans = layout.spans();
        LinearLayout row;
        if (position % spans == 0) {
            row = new LinearLayout(getContext());
            row.setWeightSum(spans);
            content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            row = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        }
        // Each item's own width is replaced by an equal share of its row, even in a one-column
        // list; the library's LinearLayoutManager keeps the item's width.
        params.width = 0;
        params.weight = 1;
        row.addView(view, params);
    }

    /** {first visible position or -1, number of visible items} in the scrolled viewport. */
    int[] visible() {
        int first = -1;
        int count = 0;
        if (scroller == null) {
            return new int[] {first, count};
        }
        boolean horizontal = content.getOrientation() == LinearLayout.HORIZONTAL;
        int start = horizontal ? scroller.getScrollX() : scroller.getScrollY();
        int end = start + (horizontal ? scroller.getWidth() : scroller.getHeight());
        for (int i = 0; i < holders.size(); i++) {
            View box = horizontal ? holders.get(i).itemView : (View) holders.get(i).itemView.getParent();
            int low = horizontal ? box.getLeft() : box.getTop();
            int high = horizontal ? box.getRight() : box.getBottom();
            if (high > start && low < end) {
                if (first < 0) {
                    first = i;
                }
                count++;
            }
        }
        return new int[] {first, count};
    }
}
