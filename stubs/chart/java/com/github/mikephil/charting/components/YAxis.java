package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (the chart library is not served by the registry): the
 * side a data set is drawn against and how many labels the axis shows.
 */
public class YAxis {
    public enum AxisDependency {LEFT, RIGHT}

    private int labelCount = 6;

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
