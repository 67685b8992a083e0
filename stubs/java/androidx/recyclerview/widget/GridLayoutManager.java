// Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView library), written from the app's
// calls: items in rows of spanCount equal cells.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = Math.max(1, spanCount);
    }
}
