package f.h.a.b;

/**
 * A line set: thickness d in pixels, colour e, smooth f_4, and shadow h as {alpha cap, red, green,
 * blue}.
 */
public class c_2 extends b_2 {
    public float d = 4.0F;
    public int e = 0xFF000000;
    public boolean f_4;
    public int[] h = new int[4];
}
