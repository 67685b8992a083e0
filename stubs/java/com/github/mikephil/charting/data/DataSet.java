// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.DataSet): keeps its entries and label.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;

    public DataSet(List<T> values, String label) {
        // A null list stays null here; MPAndroidChart substitutes an empty list.
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setValueFormatter(IValueFormatter formatter) {
    }

    public void setColor(int color) {
    }

    public void setColors(int... colors) {
    }
}
