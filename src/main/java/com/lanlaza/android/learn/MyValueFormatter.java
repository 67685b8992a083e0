/*
 * Turns chart entry values into label text through one DecimalFormat that is built once in the
 * constructor and reused for every value.
 */
package com.lanlaza.android.learn;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Chart value label with one decimal, e.g. 7.5 reads "7.5".
 */
public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        // Groups thousands and always prints one fraction digit, so 1234.56 reads "1,234.6" and 0
        // reads "0.0"; the device's default locale symbols apply.
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
