/*
 * Turns a chart value into a percentage label by formatting it with one reusable DecimalFormat and
 * appending " %".
 */
package com.lanlaza.android.learn;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Chart value label as a percentage with one decimal, e.g. 7.5 reads "7.5 %".
 */
public class newPercentFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public newPercentFormatter() {
        // One decimal always, grouped thousands: 1234.56 reads "1,234.6" and 0.04 reads "0.0".
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + " %";
    }
}
