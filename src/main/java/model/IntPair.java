/*
 * Mutable pair of ints, both 0 until set; toString is left to ObjectDescriber.describe.
 */
package model;

import font.codec.ObjectDescriber;

public class IntPair {

    private int first;
    private int second;

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int first) {
        this.first = first;
    }

    public final int getSecond() {
        return second;
    }

    public final void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
