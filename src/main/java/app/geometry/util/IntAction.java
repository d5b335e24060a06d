/*
 * Abstract callback that subclasses implement to receive a single int per call.
 */
package app.geometry.util;

/**
 * A callback that gets one int value (e.g. progress).
 */
public abstract class IntAction extends app.fax.tasks.Node2 {
    protected IntAction() {
    }

    public abstract void runWithValue(int value);
}
