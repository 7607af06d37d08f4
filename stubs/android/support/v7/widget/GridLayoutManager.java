// Stand-in for the support library's GridLayoutManager (android.support.v7.widget.GridLayoutManager): vertical rows of spanCount equal columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = spanCount;
    }

    @Override
    int spans() {
        return spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
