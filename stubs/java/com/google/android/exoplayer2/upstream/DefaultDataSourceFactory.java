// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.upstream.DefaultDataSourceFactory): opens nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * Ignores all arguments, unlike ExoPlayer.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter listener) {
    }
}
