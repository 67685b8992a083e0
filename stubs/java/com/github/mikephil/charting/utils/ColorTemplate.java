// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ColorTemplate): two colour palettes.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

    /**
     * Both palettes hold other colours than MPAndroidChart's palettes of the same names.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 80, 110), Color.rgb(250, 150, 60), Color.rgb(245, 210, 80),
            Color.rgb(110, 200, 120), Color.rgb(60, 150, 220)
    };

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 240, 170), Color.rgb(250, 250, 170), Color.rgb(250, 215, 150),
            Color.rgb(150, 210, 250), Color.rgb(250, 160, 170)
    };

    private ColorTemplate() {
    }
}
