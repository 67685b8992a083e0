// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView library), written from the calls of
// the app and of the scrolling pager indicator library. It makes and binds one view per adapter item (no recycling),
// keeps them as its direct children and scrolls them along the layout manager's orientation.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(position, 1);
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            holder.position = position;
            holder.stale = false;
            onBindViewHolder((VH) holder, position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        boolean stale;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dirty = true;
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            for (int i = positionStart; i < positionStart + itemCount && i < holders.size(); i++) {
                holders.get(i).stale = true;
            }
            requestLayout();
        }
    };
    private Adapter<?> adapter;
    private LayoutManager layout;
    private boolean dirty;
    private int offset;
    private int laidOffset;
    private int contentLength;
    private int pendingPosition = NO_POSITION;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        dirty = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layout != null) {
            layout.recyclerView = null;
        }
        layout = manager;
        if (manager != null) {
            manager.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    /**
     * This jumps at once, the same as scrollToPosition; AndroidX animates the scroll to the item
     * instead.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    public ViewHolder findContainingViewHolder(View view) {
        while (view != null && view.getParent() != this) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        for (ViewHolder holder : holders) {
            if (view != null && holder.itemView == view) {
                return holder;
            }
        }
        return null;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private LinearLayoutManager linear() {
        return layout instanceof LinearLayoutManager ? (LinearLayoutManager) layout : null;
    }

    private boolean vertical() {
        return linear() == null || linear().getOrientation() == VERTICAL;
    }

    /**
     * Each rebuild drops every holder and calls onCreateViewHolder again for every item, whereas
     * AndroidX reuses holders from its recycled pool and binds only the items on screen.
     */
    private void rebuild() {
        dirty = false;
        removeAllViewsInLayout();
        holders.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holders.add(holder);
            adapter.bind(holder, i);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp = lp == null ? generateDefaultLayoutParams() : checkLayoutParams(lp) ? lp : generateLayoutParams(lp);
            addViewInLayout(holder.itemView, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) {
            rebuild();
        }
        for (ViewHolder holder : holders) {
            if (holder.stale) {
                adapter.bind(holder, holder.position);
            }
        }
        LinearLayoutManager lm = linear();
        if (lm == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = vertical();
        int spans = lm.spanCount;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int cellSpec = crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(cell, spans > 1 ? MeasureSpec.EXACTLY : crossMode);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int crossMax = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int hm = lp.leftMargin + lp.rightMargin;
            int vm = lp.topMargin + lp.bottomMargin;
            if (vertical) {
                child.measure(getChildMeasureSpec(cellSpec, hm, lp.width), getChildMeasureSpec(free, vm, lp.height));
                crossMax = Math.max(crossMax, child.getMeasuredWidth() + hm);
            } else {
                child.measure(getChildMeasureSpec(free, hm, lp.width), getChildMeasureSpec(cellSpec, vm, lp.height));
                crossMax = Math.max(crossMax, child.getMeasuredHeight() + vm);
            }
        }
        int[] rows = rowStarts();
        int main = resolveSize(rows[rows.length - 1] + mainPadding, vertical ? heightSpec : widthSpec);
        int cross = resolveSize(crossMax * spans + crossPadding, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    private int[] rowStarts() {
        int spans = linear().spanCount;
        int count = getChildCount();
        int[] rows = new int[(count + spans - 1) / spans + 1];
        for (int row = 0; row < rows.length - 1; row++) {
            int line = 0;
            for (int i = row * spans; i < Math.min(count, row * spans + spans); i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                line = Math.max(line, vertical() ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                        : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            rows[row + 1] = rows[row] + line;
        }
        return rows;
    }

    private int viewport() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LinearLayoutManager lm = linear();
        // With a LayoutManager that is not a LinearLayoutManager, this stub places no children at
        // all, unlike AndroidX, where any layout manager lays out the items.
        if (lm == null) {
            return;
        }
        boolean vertical = vertical();
        int spans = lm.spanCount;
        int[] rows = rowStarts();
        contentLength = rows[rows.length - 1];
        int viewport = viewport();
        if (pendingPosition != NO_POSITION && getChildCount() > 0) {
            int row = Math.max(0, Math.min(pendingPosition, getChildCount() - 1)) / spans;
            if (rows[row] < offset) {
                offset = rows[row];
            } else if (rows[row + 1] > offset + viewport) {
                offset = rows[row + 1] - viewport;
            }
        }
        pendingPosition = NO_POSITION;
        offset = Math.max(0, Math.min(offset, contentLength - viewport));
        int cell = (vertical ? r - l - getPaddingLeft() - getPaddingRight() : b - t - getPaddingTop() - getPaddingBottom())
                / spans;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int main = rows[i / spans] - offset;
            int cross = (i % spans) * cell;
            int x = (vertical ? cross : main) + getPaddingLeft() + lp.leftMargin;
            int y = (vertical ? main : cross) + getPaddingTop() + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        int delta = offset - laidOffset;
        laidOffset = offset;
        // Listeners get only onScrolled, once per layout even when delta is 0;
        // onScrollStateChanged is never called here, unlike AndroidX, which reports the idle,
        // dragging and settling states.
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, vertical ? 0 : delta, vertical ? delta : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float position = vertical() ? e.getY() : e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = position;
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(position - lastTouch) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            lastTouch = position;
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float position = vertical() ? e.getY() : e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offset += (int) (lastTouch - position);
            requestLayout();
        } else if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        lastTouch = position;
        return true;
    }
}
