// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.upstream.DefaultAllocator): allocates nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
