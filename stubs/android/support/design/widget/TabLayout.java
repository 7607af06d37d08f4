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

    /** Told when a tab becomes selected. */
    public interface OnTabSelectedListener {
        /**
         * The only callback in this stub; the design library's listener also has onTabUnselected
         * and onTabReselected.
         */
        void onTabSelected(Tab tab);
    }

    /** A tab: its text or custom view, and its position. */
    public static final class Tab {
        private final TabLayout parent;
        final FrameLayout view;
        private View customView;
        private TextView textView;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setMinimumHeight((int) (48 * parent.getResources().getDisplayMetrics().density));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tab.this.parent.select(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            if (textView == null) {
                textView = new TextView(view.getContext());
                int pad = (int) (12 * view.getResources().getDisplayMetrics().density);
                textView.setPadding(pad, 0, pad, 0);
                // Once a custom view is set, the text goes to a TextView that is never shown; the
                // design library shows it in the custom view's text1 view if it has one.
                if (customView == null) {
                    view.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
            }
            textView.setText(text);
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            customView = LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false);
            view.removeAllViews();
            view.addView(customView);
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }
    }

    /** Selects the tab of the page the pager shows. */
    public static class TabLayoutOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabLayout.tabs.size()) {
                tabLayout.select(tabLayout.tabs.get(position));
            }
        }
    }

    private final LinearLayout strip;
    final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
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

    public Tab newTab() {
        return new Tab(this);
    }

    /** The first tab added becomes selected. */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        if (selected == null) {
            select(tab);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeAllTabs() {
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
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    void select(Tab tab) {
        // Selecting the current tab again does nothing here, where the design library would call
        // onTabReselected.
        if (tab == selected) {
            return;
        }
        if (selected != null) {
            selected.view.setSelected(false);
        }
        selected = tab;
        tab.view.setSelected(true);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                tabGravity == GRAVITY_FILL ? 1f : 0f);
    }
}
