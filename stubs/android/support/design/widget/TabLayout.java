// Stand-in for the design library's TabLayout (android.support.design.widget.TabLayout), built on HorizontalScrollView: a row of tab views; tapping one selects it and tells the listeners.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    /** OnTabSelectedListener: {@code a(tab)} when a tab becomes selected. */
    public interface b_2 {
        void a(e tab);
    }

    /** Tab: {@code a(text)} sets the text, {@code a(layoutRes)} a custom view, {@code a()} returns it, {@code b()} position. */
    public static final class e {
        private final TabLayout parent;
        final FrameLayout view;
        private View customView;
        private TextView textView;
        int position = -1;

        e(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setMinimumHeight((int) (48 * parent.getResources().getDisplayMetrics().density));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    e.this.parent.select(e.this);
                }
            });
        }

        public e a(CharSequence text) {
            if (textView == null) {
                textView = new TextView(view.getContext());
                int pad = (int) (12 * view.getResources().getDisplayMetrics().density);
                textView.setPadding(pad, 0, pad, 0);
                if (customView == null) {
                    view.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
            }
            textView.setText(text);
            return this;
        }

        public e a(int layoutResId) {
            customView = LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false);
            view.removeAllViews();
            view.addView(customView);
            return this;
        }

        public View a() {
            return customView;
        }

        public int b() {
            return position;
        }
    }

    /** TabLayoutOnPageChangeListener: selects the tab of the page the pager shows. */
    public static class f extends ViewPager.j {
        private final TabLayout tabLayout;

        public f(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void b(int position) {
            if (position >= 0 && position < tabLayout.tabs.size()) {
                tabLayout.select(tabLayout.tabs.get(position));
            }
        }
    }

    private final LinearLayout strip;
    final List<e> tabs = new ArrayList<>();
    private final List<b_2> listeners = new ArrayList<>();
    private e selected;
    private int tabGravity = GRAVITY_FILL;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** newTab. */
    public e a() {
        return new e(this);
    }

    /** addTab; the first tab added becomes selected. */
    public void a(e tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        if (selected == null) {
            select(tab);
        }
    }

    /** addOnTabSelectedListener. */
    public void a(b_2 listener) {
        listeners.add(listener);
    }

    /** removeAllTabs. */
    public void b() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    public void setTabGravity(int gravity) {
        tabGravity = gravity;
        strip.setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (e tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    void select(e tab) {
        if (tab == selected) {
            return;
        }
        if (selected != null) {
            selected.view.setSelected(false);
        }
        selected = tab;
        tab.view.setSelected(true);
        for (b_2 listener : new ArrayList<>(listeners)) {
            listener.a(tab);
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                tabGravity == GRAVITY_FILL ? 1f : 0f);
    }
}
