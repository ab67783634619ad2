// Stand-in for MPAndroidChart's YAxis (not served by Maven Central): only the side an axis sits on.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }
}
