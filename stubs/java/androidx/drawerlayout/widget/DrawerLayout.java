// Stand-in for androidx.drawerlayout.widget.DrawerLayout (AndroidX DrawerLayout library), written from the app's calls.
// A child with a start or end layout_gravity is a drawer: shown when open, invisible when closed; no sliding.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import java.util.HashSet;

/**
 * Unlike the library, which extends ViewGroup, drawers here do not respond to edge swipes or to a
 * tap outside them, and no scrim is drawn.
 */
public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private final HashSet<View> open = new HashSet<>();
    private DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen(int gravity) {
        return open.contains(findDrawer(gravity));
    }

    public void openDrawer(int gravity) {
        setOpen(drawerOrThrow(gravity), true);
    }

    public void closeDrawer(int gravity) {
        setOpen(drawerOrThrow(gravity), false);
    }

    private void setOpen(View drawer, boolean opened) {
        if (open.contains(drawer) == opened) {
            return;
        }
        if (opened) {
            open.add(drawer);
        } else {
            open.remove(drawer);
        }
        drawer.setVisibility(opened ? VISIBLE : INVISIBLE);
        if (listener != null) {
            // This makes one onDrawerSlide call with 0 or 1 and never calls onDrawerStateChanged.
            // The library reports intermediate offsets and state changes while the drawer moves.
            listener.onDrawerSlide(drawer, opened ? 1f : 0f);
            if (opened) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (childGravity != LayoutParams.UNSPECIFIED_GRAVITY && side(childGravity) == side(gravity)) {
                return child;
            }
        }
        return null;
    }

    private View drawerOrThrow(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        return drawer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int gravity : new int[] {Gravity.START, Gravity.END}) {
            View drawer = findDrawer(gravity);
            if (drawer != null && !open.contains(drawer) && drawer.getVisibility() == VISIBLE) {
                drawer.setVisibility(INVISIBLE);
            }
        }
    }
}
