/*
 * Checks LineChartView under Robolectric. Each test builds the view inside a visible Activity,
 * then calls its region, drawing and index-clamping methods directly rather than through a layout
 * pass. Drawing is checked through a Canvas that records every path and paint, not through pixels.
 * The static set helper builds line sets from flat coordinate lists, and both the tests and
 * LineChartExample use it.
 */
package com.db.chart.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineChartViewTest {
    /**
     * Recreated by setUp before each test, so no test sees a chart left over from another test.
     */
    LineChartView chart;
    final List<Path> paths = new ArrayList<Path>();
    final List<Paint> paints = new ArrayList<Paint>();
    /**
     * Overrides only drawPath, so paths are captured in call order and nothing is painted. Each
     * Paint is copied because the chart may reuse one object across sets, and a stored reference
     * would then show only that object's last state.
     */
    final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawPath(Path path, Paint paint) {
            paths.add(path);
            paints.add(new Paint(paint));
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        chart = new LineChartView(activity, null);
        activity.setContentView(chart);
    }

    /**
     * Reads xy as x, y pairs, so (false, 50, 80, 20, 30) gives the entries (50, 80) and (20, 30).
     * An odd count throws ArrayIndexOutOfBoundsException at the last xy[i + 1].
     */
    public static LineSet set(boolean smooth, float... xy) {
        LineSet set = new LineSet();
        for (int i = 0; i < xy.length; i += 2) {
            set.entries.add(new Point(xy[i], xy[i + 1]));
        }
        set.smooth = smooth;
        return set;
    }

    @Test
    public void regionsAreOneSquarePerEntryCentredOnItOneListPerSet() {
        ArrayList<ArrayList<Region>> regions = chart.defineRegions(new ArrayList<ChartSet>(
          Arrays.asList(set(false, 50, 80, 20, 30), set(true, 5, 5))));
        // Each region is the square from entry − r to entry + r, so if r were 10 the entry (50,
        // 80) would give Rect(40, 70, 60, 90).
        int r = (int) chart.touchRadius;
        assertEquals(2, regions.size());
        assertEquals(2, regions.get(0).size());
        assertEquals(new Rect(50 - r, 80 - r, 50 + r, 80 + r), regions.get(0).get(0).getBounds());
        assertEquals(new Rect(20 - r, 30 - r, 20 + r, 30 + r), regions.get(0).get(1).getBounds());
        assertEquals(new Rect(5 - r, 5 - r, 5 + r, 5 + r), regions.get(1).get(0).getBounds());
    }

    @Test
    public void drawsVisibleSetsThroughTheirPointsStraightOrSmooth() {
        LineSet straight = set(false, 0, 0, 10, 20, 20, 0);
        straight.color = Color.RED;
        straight.thickness = 3;
        straight.alpha = 0.5F;
        LineSet hidden = set(false, 0, 50, 50, 50);
        hidden.visible = false;
        LineSet smooth = set(true, 0, 0, 10, 20, 20, 0);
        chart.onDrawChart(canvas, new ArrayList<ChartSet>(Arrays.asList(straight, hidden, smooth)));
        // Three sets go in, but the hidden set draws no path, so only two are recorded.
        assertEquals(2, paths.size());
        // approximate returns (fraction, x, y) triples. Both straight segments are √500 long, so
        // the middle entry (10, 20) sits at fraction 0.5.
        assertArrayEquals(new float[]{0, 0, 0, 0.5F, 10, 20, 1, 20, 0}, paths.get(0).approximate(0.5F), 0.001F);
        // Alpha is set separately from color, so only the RGB bits are compared.
        assertEquals(Color.RED & 0xFFFFFF, paints.get(0).getColor() & 0xFFFFFF);
        // 0.5 × 255 = 127.5, which the test expects rounded down to 127.
        assertEquals(127, paints.get(0).getAlpha());
        assertEquals(3, paints.get(0).getStrokeWidth(), 0);
        // a curve is approximated by more points than its three entries, and still passes through them
        String curve = Arrays.toString(paths.get(1).approximate(0.5F));
        assertTrue(paths.get(1).approximate(0.5F).length > 9);
        assertTrue(curve.startsWith("[0.0, 0.0, 0.0,") && curve.contains("0.5, 10.0, 20.0") && curve.endsWith("1.0, 20.0, 0.0]"));
    }

    @Test
    public void clampIndexKeepsIndexesInsideTheSet() {
        // With size 5 the valid indexes are 0 to 4. An empty set gives size − 1 = −1, so a caller
        // must check for that before indexing.
        assertEquals(0, LineChartView.clampIndex(5, -1));
        assertEquals(4, LineChartView.clampIndex(5, 6));
        assertEquals(2, LineChartView.clampIndex(5, 2));
        assertEquals(-1, LineChartView.clampIndex(0, 0));
    }
}
