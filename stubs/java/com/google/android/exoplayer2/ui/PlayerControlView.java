// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.ui.PlayerControlView): only its visibility
// listener interface is used.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {

    public PlayerControlView(Context context) {
        super(context);
    }

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }
}
