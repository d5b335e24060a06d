/*
 * Abstract callback that applies one long value to a long array; subclasses define the effect.
 */
package app.geometry.util;

import app.fax.tasks.Node2;

public abstract class LongArrayOp
        extends Node2 {
    public abstract void apply(long[] values, long value);
}
