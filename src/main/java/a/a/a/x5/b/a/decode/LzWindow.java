package a.a.a.x5.b.a.decode;

/**
 * The curve part of a frame's ColorHolder: four float coefficients, which ColorHolder starts with
 * -2 in the first one (not yet set).
 */
public class LzWindow {
    private final float[] values = new float[4];

    public final float[] getValues() {
        return this.values;
    }
}
