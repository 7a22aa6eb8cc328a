package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.ChartSet;

import java.util.ArrayList;

/**
 * Base of the chart views: holds the orientation and the inner chart's bottom, and leaves the touch
 * regions and the drawing of the sets to each chart.
 */
public abstract class ChartView extends View {
    public Orientation orientation;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    /**
     * The lowest y that the chart draws on: the view's height less its bottom padding.
     */
    public float getInnerChartBottom() {
        return this.getHeight() - this.getPaddingBottom();
    }

    public abstract ArrayList<ArrayList<Region>> defineRegions(ArrayList<ChartSet> sets);

    public abstract void onDrawChart(Canvas canvas, ArrayList<ChartSet> sets);

    public enum Orientation {
        VERTICAL
    }
}
