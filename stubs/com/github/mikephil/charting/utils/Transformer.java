// Stand-in for MPAndroidChart's Transformer (not served by Maven Central): maps chart values to pixels through a matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();

    public Matrix getValueMatrix() { return mMatrixValueToPx; }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
    }

    public void pointValuesToPixel(float[] points) {
        mMatrixValueToPx.mapPoints(points);
    }
}
