/*
 * Three setup steps, which the fragments here call from onCreateView in order: views, typefaces,
 * initialize.
 */
package com.lanlaza.android.learn.management;

public interface FragmentSetup {
    public void referView();

    public void applyTypeFace();

    public void initialize();
}
