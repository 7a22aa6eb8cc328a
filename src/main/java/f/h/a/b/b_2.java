package f.h.a.b;

import java.util.ArrayList;

/**
 * A chart set: its entries a, its alpha b (0 to 1) and whether it is visible, c.
 */
public abstract class b_2 {
    public final ArrayList<a> a = new ArrayList<a>();
    public float b = 1.0F;
    public boolean c = true;

    public int d() {
        return this.a.size();
    }

    public a a(int index) {
        return this.a.get(index);
    }
}
