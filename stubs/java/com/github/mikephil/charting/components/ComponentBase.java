// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.ComponentBase).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Ignored here, unlike MPAndroidChart.
     */
    public void setEnabled(boolean enabled) {
    }
}
