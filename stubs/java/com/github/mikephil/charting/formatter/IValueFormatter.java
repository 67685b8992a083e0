// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.IValueFormatter): the type the app's
// value formatters implement; the stand-in charts draw no values, so nothing calls it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
