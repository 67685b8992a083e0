// Stand-in for com.google.android.material.navigation.NavigationView (Material Components library), written from the
// app's calls. It inflates the header layout and menu named by app:headerLayout and app:menu into a scrolling list:
// one row per menu item (title, icon, action view); a click calls the listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;

public class NavigationView extends FrameLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final Menu menu;
    private final LinearLayout list;
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> rows = new ArrayList<>();
    private final ArrayList<MenuItem> rowItems = new ArrayList<>();
    private MenuItem checked;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int header = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "headerLayout", 0);
        if (header != 0) {
            View view = LayoutInflater.from(context).inflate(header, list, false);
            headers.add(view);
            list.addView(view);
        }
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        for (int i = 0; i < menu.size(); i++) {
            addRow(menu.getItem(i));
            if (menu.getItem(i).hasSubMenu()) {
                Menu sub = menu.getItem(i).getSubMenu();
                for (int j = 0; j < sub.size(); j++) {
                    addRow(sub.getItem(j));
                }
            }
        }
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sync();
                return true;
            }
        });
    }

    private void addRow(final MenuItem item) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (48 * density));
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        TextView title = new TextView(getContext());
        title.setCompoundDrawablePadding((int) (32 * density));
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        View actionView = item.getActionView();
        if (actionView != null) {
            row.addView(actionView);
        }
        if (!item.hasSubMenu()) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.onNavigationItemSelected(item)) {
                        setChecked(item);
                    }
                }
            });
        }
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rows.add(row);
        rowItems.add(item);
        syncRow(row, item);
    }

    private void sync() {
        for (int i = 0; i < rows.size(); i++) {
            syncRow(rows.get(i), rowItems.get(i));
        }
    }

    private void syncRow(View row, MenuItem item) {
        TextView title = (TextView) ((ViewGroup) row).getChildAt(0);
        if (title.getText() != item.getTitle()) {
            title.setText(item.getTitle());
        }
        if (title.getCompoundDrawablesRelative()[0] != item.getIcon()) {
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        }
        row.setActivated(item.isChecked());
        int visibility = item.isVisible() ? VISIBLE : GONE;
        if (row.getVisibility() != visibility) {
            row.setVisibility(visibility);
        }
    }

    private void setChecked(MenuItem item) {
        if (checked != null && checked != item) {
            checked.setChecked(false);
        }
        checked = item;
        item.setChecked(true);
        sync();
    }

    public Menu getMenu() {
        return menu;
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }

    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            setChecked(item);
        }
    }

    /**
     * Ignores the tint list; the library applies it to the menu item icons.
     */
    public void setItemIconTintList(ColorStateList tint) {
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
