// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.ChartData): keeps its data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T> {

    private final List<T> dataSets;

    @SafeVarargs
    protected ChartData(T... dataSets) {
        // A fixed-size list backed by the array; MPAndroidChart copies the sets into a growable
        // list.
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
