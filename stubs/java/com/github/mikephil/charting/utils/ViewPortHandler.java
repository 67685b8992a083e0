// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ViewPortHandler): a parameter type of
// IValueFormatter only.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
