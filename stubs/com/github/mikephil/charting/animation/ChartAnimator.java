// Stand-in for MPAndroidChart's ChartAnimator (not served by Maven Central): the animation phases a renderer reads,
// both at 1 (fully drawn) unless set.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() { return mPhaseX; }

    public float getPhaseY() { return mPhaseY; }

    public void setPhaseX(float phase) { mPhaseX = phase; }

    public void setPhaseY(float phase) { mPhaseY = phase; }
}
