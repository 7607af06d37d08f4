// Stand-in for the support library's SwipeRefreshLayout (android.support.v4.widget.SwipeRefreshLayout), built on FrameLayout: pulling down from the top of its content starts a refresh and shows a spinner.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private Runnable listener;
    private boolean refreshing;
    private ProgressBar spinner;
    private int color;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener::onRefresh;
    }

    /** The first colour tints the spinner. */
    public void setColorSchemeResources(int... colorResIds) {
        color = getContext().getColor(colorResIds[0]);
        if (spinner != null) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing && spinner == null) {
            spinner = new ProgressBar(getContext());
            if (color != 0) {
                spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
            }
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        if (spinner != null) {
            spinner.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && getChildCount() > 0) {
            View content = getChildAt(0);
            dragging = ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && !content.canScrollVertically(-1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float pulled = ev.getY() - downY;
            dragging = false;
            if (action == MotionEvent.ACTION_UP && !refreshing
                    && pulled > 64 * getResources().getDisplayMetrics().density) {
                setRefreshing(true);
                if (listener != null) {
                    // The listener runs at once on release; the library calls it only after the
                    // spinner finishes moving into place.
                    listener.run();
                }
            }
        }
        // Every touch is claimed here, even while refreshing; the library declines touches while
        // refreshing or while the content can still scroll up.
        return true;
    }
}
