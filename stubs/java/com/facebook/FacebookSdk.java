// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk): only holds the application context,
// handed over by its start-up provider (FacebookInitProvider) when the app starts.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        // Robolectric does not run the start-up provider; the running application is the same context.
        Context running = android.app.ActivityThread.currentApplication();
        return running != null ? running : applicationContext;
    }
}
