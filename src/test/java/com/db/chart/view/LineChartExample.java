package com.db.chart.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;
import android.os.Looper;

import com.db.chart.model.ChartSet;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.phenotype.Phenotype;
import com.google.android.gms.phenotype.PhenotypeTest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's example of the two library parts, run under Robolectric; not a test. It attaches a
 * LineChartView to a window, draws a straight and a smooth line set onto a bitmap, prints their
 * touch regions, then prints a Phenotype URI and the client that Phenotype's builder makes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineChartExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LineChartView chart = new LineChartView(activity, null);
        activity.setContentView(chart);
        ArrayList<ChartSet> sets = new ArrayList<ChartSet>(Arrays.asList(
          LineChartViewTest.set(false, 10, 90, 50, 20, 90, 60),
          LineChartViewTest.set(true, 10, 40, 50, 80, 90, 10)));
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        chart.onDrawChart(new Canvas(bitmap), sets);
        System.out.println("pixel on the straight line at (50, 20): "
          + Integer.toHexString(bitmap.getPixel(50, 20)));
        for (ArrayList<Region> regions : chart.defineRegions(sets)) {
            for (Region region : regions) {
                System.out.print(region.getBounds().toShortString() + " ");
            }
            System.out.println("<- touch regions of one set");
        }
        System.out.println("Phenotype.getContentProviderUri(\"com.example.flags\"): " + Phenotype.getContentProviderUri("com.example.flags"));
        PhenotypeTest.Callbacks callbacks = new PhenotypeTest.Callbacks();
        System.out.println("client: " + Phenotype.CLIENT_BUILDER.buildClient(activity, Looper.getMainLooper(),
          ClientSettings.createDefault(activity), null, callbacks, callbacks));
    }
}
