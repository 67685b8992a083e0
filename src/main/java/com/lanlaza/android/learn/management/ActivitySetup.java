/*
 * Four setup steps for an activity: find views, set typefaces, initialize, and configure the
 * action bar.
 */
package com.lanlaza.android.learn.management;

public interface ActivitySetup {
    public void referView();

    public void applyTypeFace();

    public void initialize();

    public void setUpActionBar();
}
