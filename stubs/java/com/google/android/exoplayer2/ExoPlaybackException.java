// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.ExoPlaybackException).
package com.google.android.exoplayer2;

/**
 * Holds only a message, while ExoPlayer's exception also carries a type.
 */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
