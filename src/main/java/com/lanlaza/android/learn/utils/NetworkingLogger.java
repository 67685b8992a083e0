/*
 * Sends log calls from the Vimeo networking library's LogProvider to Android Log at error, debug
 * and verbose levels, all under one shared tag so they can be filtered together.
 */
package com.lanlaza.android.learn.utils;

import android.util.Log;

import com.vimeo.networking.logging.LogProvider;

public class NetworkingLogger implements LogProvider {

    private static final String TEST_APP = "~NET TEST APP~";

    @Override
    public void e(String error) {
        Log.e(TEST_APP, error);
    }

    @Override
    public void e(String error, Exception exception) {
        Log.e(TEST_APP, error, exception);
    }

    @Override
    public void d(String debug) {
        Log.d(TEST_APP, debug);
    }

    @Override
    public void v(String verbose) {
        Log.v(TEST_APP, verbose);
    }
}
