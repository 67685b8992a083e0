// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source.TrackGroupArray): a callback parameter type only.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
