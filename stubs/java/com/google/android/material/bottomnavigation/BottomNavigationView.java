// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView (Material Components library),
// written from the app's calls. It inflates the menu named by app:menu and shows one button per item; a click, or
// setSelectedItemId, calls the listener and checks the item when the listener returns true.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends FrameLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final Menu menu;
    private final LinearLayout bar;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Any number of items is accepted here; the Material view rejects a menu of more than five
        // items.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            menu.setGroupCheckable(item.getGroupId(), true, true);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (menu.size() > 0) {
            menu.getItem(0).setChecked(true);
        }
        sync();
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sync();
                return true;
            }
        });
    }

    private void select(MenuItem item) {
        if (listener != null && listener.onNavigationItemSelected(item)) {
            item.setChecked(true);
        }
        sync();
    }

    private void sync() {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView button = (TextView) bar.getChildAt(i);
            if (button.getText() != item.getTitle()) {
                button.setText(item.getTitle());
            }
            if (button.getCompoundDrawables()[1] != item.getIcon()) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            }
            button.setSelected(item.isChecked());
            int visibility = item.isVisible() ? VISIBLE : GONE;
            if (button.getVisibility() != visibility) {
                button.setVisibility(visibility);
            }
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            select(item);
        }
    }

    /**
     * Ignored here, unlike the Material library, which tints the item icons with it.
     */
    public void setItemIconTintList(ColorStateList tint) {
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
