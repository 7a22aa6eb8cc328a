package com.db.chart.model;

import java.util.ArrayList;

/**
 * A chart set: its entries, its alpha (0 to 1) and whether it is visible.
 */
public abstract class ChartSet {
    public final ArrayList<ChartEntry> entries = new ArrayList<ChartEntry>();
    public float alpha = 1.0F;
    public boolean visible = true;

    public int size() {
        return this.entries.size();
    }

    public ChartEntry getEntry(int index) {
        return this.entries.get(index);
    }
}
