// Stand-in for MPAndroidChart's BarBuffer (not served by Maven Central): the left/top/right/bottom values of each bar
// of a data set, four floats a bar, scaled by the animation phases.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public final float[] buffer;
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int dataSetIndex = 0;
    protected boolean inverted = false;
    protected float barWidth = 1f;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) { dataSetIndex = index; }

    public void setInverted(boolean inverted) { this.inverted = inverted; }

    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    /**
     * MPAndroidChart's size() gives the array length; this one gives the number of floats that
     * feed filled.
     */
    public int size() { return index; }

    /**
     * Stacked entries become one bar of their summed y here, not one bar per stack value.
     */
    public void feed(IBarDataSet data) {
        index = 0;
        float size = data.getEntryCount() * phaseX;
        for (int i = 0; i < size && index + 4 <= buffer.length; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float left = e.getX() - barWidth / 2f;
            float right = e.getX() + barWidth / 2f;
            float y = e.getY() * phaseY;
            float top = y >= 0 ? y : 0f;
            float bottom = y <= 0 ? y : 0f;
            buffer[index++] = left;
            buffer[index++] = inverted ? bottom : top;
            buffer[index++] = right;
            buffer[index++] = inverted ? top : bottom;
        }
    }
}
