/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that
 * EnvironmentSensorFragment calls, written from those calls. See README.md.
 */
package com.github.mikephil.charting.components;

/** What the X and Y axes share. */
public class AxisBase {
    private boolean enabled = true;
    /**
     * Starts transparent here; the library's is black.
     */
    private int textColor;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    public void setDrawLimitLinesBehindData(boolean behind) { }
}
