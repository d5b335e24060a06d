/*
 * Holds an array of colours and an array of positions, both count long at first. The getters and
 * setters pass the arrays by reference, and nothing here keeps the two lengths equal.
 */
package a.a.a.x5.b.a.paint2;

import a.a.a.x5.b.a.paint.ColorValue;

/**
 * The colours of a multi-colour gradient (items) and their positions along it (values, 0 to 1).
 */
public final class PathBuffer {
    private ColorValue[] items;
    private float[] values;

    public PathBuffer() {
        this(1);
    }

    public PathBuffer(int count) {
        this.items = new ColorValue[count];
        this.values = new float[count];
    }

    public ColorValue[] getItems() {
        return items;
    }

    public void setItems(ColorValue[] value) {
        items = value;
    }

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] value) {
        values = value;
    }
}
