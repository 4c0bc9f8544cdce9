/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that
 * EnvironmentSensorFragment calls, written from those calls. See README.md.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * Ignored here; the library makes the grid dashed.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { }
}
