// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.LoadControl).
package com.google.android.exoplayer2;

public interface LoadControl {
}
