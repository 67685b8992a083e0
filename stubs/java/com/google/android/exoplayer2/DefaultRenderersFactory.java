// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.DefaultRenderersFactory): makes no renderers.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
