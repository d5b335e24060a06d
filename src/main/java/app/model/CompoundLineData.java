/*
 * Plain holder for compound line positions; count and values are set separately and never checked
 * against each other.
 */
package app.model;

/**
 * EmfPlusCompoundLineData: the positions of a compound line's parts.
 */
public class CompoundLineData {
    private int count;
    private float[] values;

    public CompoundLineData() {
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
