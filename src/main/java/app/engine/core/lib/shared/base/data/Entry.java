/*
 * Holds four int values, all zero on construction, with a getter and setter for each. Value
 * behaviour comes from copyTo, which writes the fields straight into another Entry, and getValue2,
 * which hands out a fresh copy built with copyTo.
 */
package app.engine.core.lib.shared.base.data;

import app.value.TypedValue;

/**
 * A record of four 32-bit integers, copied on assignment (a value type).
 */
public class Entry extends TypedValue<Entry> {

    private int first;
    private int second;
    private int third;
    private int fourth;

    public Entry() {
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int value) {
        first = value;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int value) {
        second = value;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int value) {
        third = value;
    }

    public int getFourth() {
        return fourth;
    }

    public void setFourth(int value) {
        fourth = value;
    }

    /** Copies the four values into target. */
    public void copyTo(Entry target) {
        // Fields are assigned directly, so the target's setters are not called; a null target
        // throws NullPointerException.
        target.first = first;
        target.second = second;
        target.third = third;
        target.fourth = fourth;
    }

    @Override
    public Object getValue2() {
        // A new Entry on each call, so changes to the returned copy never reach this one.
        Entry copy = new Entry();
        copyTo(copy);
        return copy;
    }
}
