// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX ViewPager library), written from the app's calls.
// Pages are laid side by side, one pager width apart, so the current page fills the pager; no swiping.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Iterator;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    private static final class Page {
        int position;
        final Object object;

        Page(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }

    private final ArrayList<Page> pages = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> pageListeners = new ArrayList<>();
    private final ArrayList<OnAdapterChangeListener> adapterListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private PagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    private boolean laidOut;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter old = adapter;
        if (old != null) {
            old.pagerObserver = null;
            old.startUpdate(this);
            for (Page page : pages) {
                old.destroyItem(this, page.position, page.object);
            }
            old.finishUpdate(this);
            pages.clear();
        }
        adapter = newAdapter;
        current = 0;
        if (newAdapter != null) {
            newAdapter.pagerObserver = observer;
            if (laidOut) {
                populate();
            }
        }
        requestLayout();
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterListeners)) {
            listener.onAdapterChanged(this, old, newAdapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current && !pages.isEmpty()) {
            return;
        }
        current = item;
        if (laidOut) {
            populate();
        }
        requestLayout();
        // Listeners get only onPageSelected; onPageScrolled and onPageScrollStateChanged are never
        // called here, unlike AndroidX, which reports scroll progress and state changes while the
        // pager moves to the new page.
        for (OnPageChangeListener listener : new ArrayList<>(pageListeners)) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (laidOut) {
            populate();
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.remove(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.add(listener);
    }

    public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.remove(listener);
    }

    private void dataSetChanged() {
        adapter.startUpdate(this);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            int position = adapter.getItemPosition(page.object);
            if (position == PagerAdapter.POSITION_NONE) {
                it.remove();
                adapter.destroyItem(this, page.position, page.object);
            } else if (position >= 0) {
                page.position = position;
            }
        }
        adapter.finishUpdate(this);
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        if (laidOut) {
            populate();
        }
        requestLayout();
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int first = Math.max(0, current - offscreenLimit);
        int last = Math.min(adapter.getCount() - 1, current + offscreenLimit);
        adapter.startUpdate(this);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            if (page.position < first || page.position > last) {
                it.remove();
                adapter.destroyItem(this, page.position, page.object);
            }
        }
        for (int i = first; i <= last; i++) {
            if (pageAt(i) == null) {
                pages.add(new Page(i, adapter.instantiateItem(this, i)));
            }
        }
        adapter.finishUpdate(this);
    }

    private Page pageAt(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    private Page pageOf(View child) {
        for (Page page : pages) {
            if (adapter != null && adapter.isViewFromObject(child, page.object)) {
                return page;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Page page = pageOf(child);
            int left = getPaddingLeft() + ((page == null ? current : page.position) - current) * (r - l);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        laidOut = true;
    }
}
