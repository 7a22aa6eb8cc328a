package com.db.chart.model;

/**
 * An entry drawn as a point of a line set.
 */
public class Point extends ChartEntry {

    public Point(float x, float y) {
        super(x, y);
    }
}
