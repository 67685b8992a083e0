// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk): only gives the running
// application as its context, which the real SDK holds once it has started with the app.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        return android.app.ActivityThread.currentApplication();
    }
}
