// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.trackselection.TrackSelectionArray): a callback
// parameter type only.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
