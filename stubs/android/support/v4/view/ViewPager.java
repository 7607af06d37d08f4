// Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager), built on FrameLayout: shows the adapter's current page, keeps its neighbours within the offscreen limit, switches on setCurrentItem (no swiping).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Override only what is needed. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private PagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    private final SparseArray<Object> items = new SparseArray<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PageTransformer transformer;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            this.adapter.pager = null;
        }
        items.clear();
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            // Like the real pager, pages are built once the pager is in a window (fragments need their container).
            if (isAttachedToWindow()) {
                populate();
            }
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        if (isAttachedToWindow()) {
            populate();
        }
        // Listeners never get onPageScrollStateChanged here, unlike the library, which reports the
        // dragging, settling and idle states.
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
                listener.onPageScrolled(item, 0f, 0);
            }
        }
    }

    /** Pages switch at once: smoothScroll is not used. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItem(item);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (adapter != null && isAttachedToWindow()) {
            populate();
        }
    }

    /** Pages are drawn one at a time: reverseDrawingOrder is not used. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        showCurrent();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            populate();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    /** Called by PagerAdapter.notifyDataSetChanged(): pages the adapter reports as POSITION_NONE are rebuilt. */
    void dataChanged() {
        for (int i = 0; i < items.size(); ) {
            // Any other position a page reports is ignored here; the library moves that page, and
            // the current item with it, to the new position.
            if (adapter.getItemPosition(items.valueAt(i)) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
                items.removeAt(i);
            } else {
                i++;
            }
        }
        if (isAttachedToWindow()) {
            populate();
        }
    }

    private void populate() {
        int count = adapter.getCount();
        current = Math.max(0, Math.min(current, count - 1));
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position >= count || Math.abs(position - current) > offscreenLimit) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = Math.max(0, current - offscreenLimit);
             position <= Math.min(count - 1, current + offscreenLimit); position++) {
            if (items.indexOfKey(position) < 0) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        if (count > 0) {
            adapter.setPrimaryItem(this, current, items.get(current));
        }
        showCurrent();
    }

    /** Only the current page's view is visible. */
    private void showCurrent() {
        if (adapter == null) {
            return;
        }
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            int position = -1;
            for (int i = 0; i < items.size() && position < 0; i++) {
                if (adapter.isViewFromObject(child, items.valueAt(i))) {
                    position = items.keyAt(i);
                }
            }
            // Neighbouring pages are built but set to GONE, so only the current page takes space;
            // the library lays pages side by side and scrolls between them.
            child.setVisibility(position == current ? VISIBLE : GONE);
            if (transformer != null && position >= 0) {
                // Offsets here are whole page differences; the library passes fractional offsets
                // that change while the pages scroll.
                transformer.transformPage(child, position - current);
            }
        }
    }
}
