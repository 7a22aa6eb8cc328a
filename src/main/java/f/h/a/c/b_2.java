package f.h.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Base of the chart views: holds the orientation and the inner chart's bottom, and leaves the touch
 * regions and the drawing of the sets to each chart.
 */
public abstract class b_2 extends View {
    public c_2 orientation;

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(c_2 orientation) {
        this.orientation = orientation;
    }

    /**
     * The lowest y that the chart draws on: the view's height less its bottom padding.
     */
    public float getInnerChartBottom() {
        return this.getHeight() - this.getPaddingBottom();
    }

    public abstract ArrayList<ArrayList<Region>> a(ArrayList<f.h.a.b.b_2> sets);

    public abstract void e(Canvas canvas, ArrayList<f.h.a.b.b_2> sets);

    public enum c_2 {
        VERTICAL
    }
}
