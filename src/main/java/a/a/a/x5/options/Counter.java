/*
 * Content state holding an int that starts at Integer.MAX_VALUE and has no setter.
 */
package a.a.a.x5.options;

import app.imaging.ContentState;

public class Counter extends ContentState {
    /**
     * Starting value for every new Counter; nothing here changes it.
     */
    private static int MaxValue = Integer.MAX_VALUE;

    private int value;

    public Counter() {
        value = MaxValue;
    }

    public static int getMaxValue() {
        return MaxValue;
    }

    public final int getValue() {
        return value;
    }
}
