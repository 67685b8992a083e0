// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.AxisBase): keeps the axis minimum;
// draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private float axisMinimum;

    public void setAxisMinValue(float min) {
        axisMinimum = min;
    }

    /**
     * Gives 0 until set; MPAndroidChart derives it from the data.
     */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setLabelCount(int count) {
    }

    public void setGranularity(float granularity) {
    }
}
