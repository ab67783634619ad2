// Stand-in for MPAndroidChart's IBarDataSet (not served by Maven Central): one series of bars and its colours.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    YAxis.AxisDependency getAxisDependency();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    List<Integer> getColors();

    int getColor();

    int getColor(int index);

    int getBarBorderColor();

    float getBarBorderWidth();

    int getBarShadowColor();
}
