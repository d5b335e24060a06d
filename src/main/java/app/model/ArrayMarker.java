/*
 * Plain holder for a dash pattern: the setters store and the getters return the values as given,
 * with no checks.
 */
package app.model;

/**
 * EmfPlusDashedLineData: the dash and space lengths of a custom dash pattern.
 */
public class ArrayMarker {
    /**
     * count is kept apart from values, and nothing here keeps it equal to values.length.
     */
    private int count;
    private float[] values;

    public ArrayMarker() {
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final float[] getValues() {
        return this.values;
    }

    public final void setValues(float[] value) {
        this.values = value;
    }
}
