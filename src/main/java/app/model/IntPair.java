/*
 * Mutable pair of ints, both 0 until set, with plain getters and setters.
 */
package app.model;

/**
 * A pair of int values.
 */
public class IntPair {
    private int first;
    private int second;

    public IntPair() {
    }

    public final int getFirst() {
        return this.first;
    }

    public final void setFirst(int value) {
        this.first = value;
    }

    public final int getSecond() {
        return this.second;
    }

    public final void setSecond(int value) {
        this.second = value;
    }
}
