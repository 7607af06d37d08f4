// Stand-in for the design library's CollapsingToolbarLayout (android.support.design.widget.CollapsingToolbarLayout), a FrameLayout that puts its title on its Toolbar child; it never collapses, so the scrim colours are only kept.
package android.support.design.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toolbar;

public class CollapsingToolbarLayout extends FrameLayout {
    private int contentScrimColor;
    private int statusBarScrimColor;
    private CharSequence title;

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) getChildAt(i);
                // Unchanged titles are skipped: the app sets the title from the app bar's layout pass.
                if (!TextUtils.equals(toolbar.getTitle(), title)) {
                    toolbar.setTitle(title);
                }
                return;
            }
        }
    }

    /** The activity puts its own title on the action bar toolbar after creation; the layout's title is shown again. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * Only stored in this stub, unlike the design library, which draws this colour over the layout
     * as it collapses.
     */
    public void setContentScrimColor(int color) {
        contentScrimColor = color;
    }

    public void setStatusBarScrimColor(int color) {
        statusBarScrimColor = color;
    }

    /** Visible height below which the scrims would show: twice the minimum height, else a third of the height. */
    public int getScrimVisibleHeightTrigger() {
        return getMinimumHeight() > 0 ? getMinimumHeight() * 2 : getHeight() / 3;
    }
}
