/*
 * Mutable pair of floats, both 0 until set, with plain getters and setters.
 */
package app.model;

/**
 * A pair of float values.
 */
public class FloatPair {
    private float first;
    private float second;

    public FloatPair() {
    }

    public final float getFirst() {
        return this.first;
    }

    public final void setFirst(float value) {
        this.first = value;
    }

    public final float getSecond() {
        return this.second;
    }

    public final void setSecond(float value) {
        this.second = value;
    }
}
