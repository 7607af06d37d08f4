/*
 * A RecyclerView that accepts only a GridLayoutManager and gives each child grid layout-animation
 * parameters, a row and a column taken from its position, so a GridLayoutAnimationController can
 * stagger the animation across the grid. In the layout editor, with no adapter, or without a grid
 * manager, it falls back to the default parameters.
 */
package com.jaltavia.flawless.android.helpers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager)) {
            // Any other manager, and null too, since instanceof null is false, fails as soon as it
            // is set.
            throw new ClassCastException("Wrong Layout. Use GridLayout Manager");
        }
        super.setLayoutManager(layout);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager && !this.isInEditMode()) {

            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            // An existing parameters object on the child is reused; one is created only the first
            // time.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();

            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Integer division, so 6 items in 3 columns give 2 rows.
            animationParams.rowsCount = count / columns;

            // Positions are counted back from the last item, which always lands in the last
            // column. With count 6, 3 columns and index 4: inverted 1, column 3-1-1 = 1, row 2-1-0
            // = 1.
            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
