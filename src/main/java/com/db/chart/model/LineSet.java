package com.db.chart.model;

/**
 * A line set: thickness in pixels, colour, whether it is smooth, and shadowColor as {alpha cap,
 * red, green, blue}.
 */
public class LineSet extends ChartSet {
    public float thickness = 4.0F;
    public int color = 0xFF000000;
    public boolean smooth;
    public int[] shadowColor = new int[4];
}
