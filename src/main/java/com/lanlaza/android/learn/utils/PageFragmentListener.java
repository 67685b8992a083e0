/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.lanlaza.android.learn.utils;

public interface PageFragmentListener {

    public void onSwitchToNextFragment();
}
