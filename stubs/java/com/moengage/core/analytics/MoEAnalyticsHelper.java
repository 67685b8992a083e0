// Stand-in for MoEngage (com.moengage.core.analytics.MoEAnalyticsHelper): sends nothing.
package com.moengage.core.analytics;

import android.content.Context;

import com.moengage.core.Properties;

public final class MoEAnalyticsHelper {

    public static final MoEAnalyticsHelper INSTANCE = new MoEAnalyticsHelper();

    private MoEAnalyticsHelper() {
    }

    /**
     * Drops the event, which MoEngage would record and send.
     */
    public void trackEvent(Context context, String eventName, Properties properties) {
    }
}
