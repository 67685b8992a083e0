// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (ConstraintLayout library), written from the app's
// calls: a FrameLayout whose children's constraints to the parent become their gravity.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int leftToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int bottomToBottom = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Constraint attributes in XML are not read here, unlike the library's LayoutParams, so
         * the four constraint fields stay UNSET unless code sets them.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Only constraints to the parent take effect, each turned into gravity: both sides give
     * center, one side gives that edge. Constraints to other views are ignored, while the library
     * positions children against them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int horizontal = gravity(lp.leftToLeft, lp.rightToRight, Gravity.LEFT, Gravity.RIGHT,
                    Gravity.CENTER_HORIZONTAL);
            int vertical = gravity(lp.topToTop, lp.bottomToBottom, Gravity.TOP, Gravity.BOTTOM,
                    Gravity.CENTER_VERTICAL);
            if (horizontal != 0 || vertical != 0) {
                lp.gravity = (horizontal != 0 ? horizontal : Gravity.LEFT) | (vertical != 0 ? vertical : Gravity.TOP);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private static int gravity(int start, int end, int startGravity, int endGravity, int center) {
        boolean toStart = start == LayoutParams.PARENT_ID;
        boolean toEnd = end == LayoutParams.PARENT_ID;
        return toStart && toEnd ? center : toStart ? startGravity : toEnd ? endGravity : 0;
    }
}
