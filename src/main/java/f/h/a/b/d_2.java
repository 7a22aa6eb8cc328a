package f.h.a.b;

/**
 * An entry drawn as a point of a line set.
 */
public class d_2 extends a {

    public d_2(float x, float y) {
        super(x, y);
    }
}
