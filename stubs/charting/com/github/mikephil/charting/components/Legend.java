/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that
 * EnvironmentSensorFragment calls, written from those calls. See README.md.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    public LegendForm getForm() { return form; }
    public void setForm(LegendForm form) { this.form = form; }
}
