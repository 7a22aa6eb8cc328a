/*
 * Draws each visible line set on the canvas, either as straight segments or as a smoothed cubic
 * Bézier curve through its entries, and gives each entry a square touch region. The paints live in
 * the Paints holder. onAttachedToWindow creates them and onDetachedFromWindow sets three of them
 * to null, so drawing depends on the view being attached. The touch radius read from resources
 * sizes the regions built in defineRegions, whose lists follow the order of the sets and their
 * entries.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;

import com.db.williamchart.R;

import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;

import java.util.ArrayList;
import java.util.Objects;

public class LineChartView
extends ChartView {
    public final Paints paints;
    public float touchRadius;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(Orientation.VERTICAL);
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChartAttrs, 0, 0);
        this.paints = new Paints();
        // Half the side of each touch square, in pixels, taken from the touch_radius dimension.
        this.touchRadius = this.getResources().getDimension(R.dimen.touch_radius);
    }

    /**
     * Clamps index into 0 to size-1: with size 5, -1 gives 0, 7 gives 4 and 2 stays 2.
     */
    public static int clampIndex(int size, int index) {
        return index > size - 1 ? size - 1 : (index < 0 ? 0 : index);
    }

    @Override
    public ArrayList<ArrayList<Region>> defineRegions(ArrayList<ChartSet> sets) {
        // One region list per set and one region per entry, in the same order, so a set and entry
        // index finds its region.
        ArrayList<ArrayList<Region>> result = new ArrayList<ArrayList<Region>>(sets.size());
        for (ChartSet chartSet : sets) {
            ArrayList<Region> regions = new ArrayList<Region>(chartSet.size());
            for (ChartEntry entry : chartSet.entries) {
                float x = entry.x;
                float y = entry.y;
                float radius = this.touchRadius;
                // A square with side 2 times touchRadius centred on the entry, with its edges
                // truncated to int: x 100, y 50 and radius 20 give (80, 30, 120, 70).
                regions.add(new Region((int)(x - radius), (int)(y - radius), (int)(x + radius), (int)(y + radius)));
            }
            result.add(regions);
        }
        return result;
    }

    /**
     * Only visible sets are drawn. Every set passed here must be a LineSet, or the cast throws.
     */
    @Override
    public void onDrawChart(Canvas canvas, ArrayList<ChartSet> sets) {
        for (ChartSet chartSet : sets) {
            LineSet lineSet = (LineSet) chartSet;
            if (lineSet.visible) {
                this.paints.linePaint.setColor(lineSet.color);
                this.paints.linePaint.setStrokeWidth(lineSet.thickness);
                // Alpha from 0 to 1 is scaled to 0 to 255 and truncated, so 0.5 gives 127.
                this.paints.linePaint.setAlpha((int)(lineSet.alpha * 255.0F));
                // The shadow alpha is the line alpha capped at shadowColor[0]: alpha 0.5 gives 127,
                // and shadowColor[0] 100 lowers that to 100.
                int alpha = (int)(lineSet.alpha * 255.0F);
                if (alpha >= lineSet.shadowColor[0]) {
                    alpha = lineSet.shadowColor[0];
                }
                this.paints.linePaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.argb(alpha, lineSet.shadowColor[1], lineSet.shadowColor[2], lineSet.shadowColor[3]));
                // Clearing the path effect keeps the line solid.
                this.paints.linePaint.setPathEffect(null);
                if (!lineSet.smooth) {
                    float innerChartBottom = this.getInnerChartBottom();
                    Path path = new Path();
                    Path fillPath = new Path();
                    int size = lineSet.size();
                    for (int i = 0; i < size; ++i) {
                        float x = lineSet.getEntry(i).x;
                        float y = lineSet.getEntry(i).y;
                        if (y < innerChartBottom) {
                            innerChartBottom = y;
                        }
                        // The first entry starts the path and each later one adds a straight
                        // segment; an empty set draws an empty path.
                        if (i == 0) {
                            path.moveTo(x, y);
                            fillPath.moveTo(x, y);
                        } else {
                            path.lineTo(x, y);
                            fillPath.lineTo(x, y);
                        }
                    }
                    canvas.drawPath(path, this.paints.linePaint);
                } else {
                    float innerChartBottom = this.getInnerChartBottom();
                    Path path = new Path();
                    // Entry 0 is read before the loop, so this branch needs at least one entry,
                    // and a single entry gives no segment.
                    path.moveTo(lineSet.getEntry(0).x, lineSet.getEntry(0).y);
                    Path fillPath = new Path();
                    fillPath.moveTo(lineSet.getEntry(0).x, lineSet.getEntry(0).y);
                    int size = lineSet.size();
                    for (int i = 0; i < size - 1; ++i) {
                        float thisX = lineSet.getEntry(i).x;
                        float thisY = lineSet.getEntry(i).y;
                        if (thisY < innerChartBottom) {
                            innerChartBottom = thisY;
                        }
                        float nextX = lineSet.getEntry(i + 1).x;
                        float nextY = lineSet.getEntry(i + 1).y;
                        // control points follow the neighbouring entries, clamped to the set's bounds
                        float startDiffX = nextX - lineSet.getEntry(clampIndex(lineSet.size(), i - 1)).x;
                        float startDiffY = nextY - lineSet.getEntry(clampIndex(lineSet.size(), i - 1)).y;
                        float endDiffX = lineSet.getEntry(clampIndex(lineSet.size(), i + 2)).x - thisX;
                        float endDiffY = lineSet.getEntry(clampIndex(lineSet.size(), i + 2)).y - thisY;
                        // Each segment uses a tension of 0.15. With x values 0, 10, 20 and 30 and
                        // i equal to 1, startDiffX is 20 - 0 = 20, so the first control x is 13;
                        // endDiffX is 30 - 10 = 20, so the second control x is 17. At the ends,
                        // clamping makes the missing neighbour the end entry itself.
                        float firstControlX = startDiffX * 0.15F + thisX;
                        float firstControlY = startDiffY * 0.15F + thisY;
                        float secondControlX = nextX - endDiffX * 0.15F;
                        float secondControlY = nextY - endDiffY * 0.15F;
                        path.cubicTo(firstControlX, firstControlY, secondControlX, secondControlY, nextX, nextY);
                        fillPath.cubicTo(firstControlX, firstControlY, secondControlX, secondControlY, nextX, nextY);
                    }
                    canvas.drawPath(path, this.paints.linePaint);
                }
                int size = lineSet.size();
                // every entry of a line set is expected to be a point
                for (int i = 0; i < size; ++i) {
                    // The cast throws if an entry is not a Point, and requireNonNull throws on a
                    // null entry; this loop draws nothing.
                    Objects.requireNonNull((Point) lineSet.getEntry(i));
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The paints are rebuilt on each attach, and all of them are antialiased except fillPaint.
        this.paints.fillStrokePaint = new Paint();
        this.paints.fillStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paints.fillStrokePaint.setAntiAlias(true);
        this.paints.strokePaint = new Paint();
        this.paints.strokePaint.setStyle(Paint.Style.STROKE);
        this.paints.strokePaint.setAntiAlias(true);
        this.paints.linePaint = new Paint();
        this.paints.linePaint.setStyle(Paint.Style.STROKE);
        this.paints.linePaint.setAntiAlias(true);
        this.paints.fillPaint = new Paint();
        this.paints.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Until the next attach linePaint is null, so onDrawChart cannot draw.
        this.paints.linePaint = null;
        this.paints.fillPaint = null;
        this.paints.fillStrokePaint = null;
    }

    /**
     * Holds the four paints that the lifecycle callbacks create and onDrawChart uses.
     */
    public class Paints {
        public Paint fillPaint;
        public Paint fillStrokePaint;
        public Paint linePaint;
        public Paint strokePaint;
    }

}
