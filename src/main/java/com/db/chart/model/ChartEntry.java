package com.db.chart.model;

/**
 * One entry of a chart set, at x and y on screen.
 */
public abstract class ChartEntry {
    public float x;
    public float y;

    public ChartEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
