// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView library), written from the
// calls of the app and of the scrolling pager indicator library. RecyclerView lays out by its orientation.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;
    int spanCount = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * reverseLayout is ignored here, so items always run from the start edge, unlike AndroidX,
     * which lays them out from the end when it is true.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public int findFirstVisibleItemPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            if (visible(getChildAt(i))) {
                return recyclerView.getChildAdapterPosition(getChildAt(i));
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (visible(getChildAt(i))) {
                return recyclerView.getChildAdapterPosition(getChildAt(i));
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean visible(View child) {
        if (orientation == VERTICAL) {
            return child.getBottom() > recyclerView.getPaddingTop()
                    && child.getTop() < recyclerView.getHeight() - recyclerView.getPaddingBottom();
        }
        return child.getRight() > recyclerView.getPaddingLeft()
                && child.getLeft() < recyclerView.getWidth() - recyclerView.getPaddingRight();
    }
}
