/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that
 * EnvironmentSensorFragment calls, written from those calls. See README.md.
 */
package com.github.mikephil.charting.interfaces.datasets;

/** A data set that a LineChart draws. */
public interface ILineDataSet {
}
