package app.geometry.util;

/**
 * A callback that gets one int value (e.g. progress).
 */
public abstract class IntAction {
    protected IntAction() {
    }

    public abstract void runWithValue(int value);
}
