package f.h.a.b;

/**
 * One entry of a chart set, at x c and y d on screen.
 */
public abstract class a {
    public float c;
    public float d;

    public a(float x, float y) {
        this.c = x;
        this.d = y;
    }
}
