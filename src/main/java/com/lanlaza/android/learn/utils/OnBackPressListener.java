/*
 * Declares one back-press callback whose boolean result goes to its caller.
 */
package com.lanlaza.android.learn.utils;

public interface OnBackPressListener {
    boolean onBackPressed();
}
