// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider).
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
