/*
 * Abstract callback; the long array is passed by reference, so changes process makes to it are
 * seen by the caller.
 */
package app.geometry.util;

import app.io.files.Stream;

/**
 * A callback that gets a set of long arguments (which it may change in place) and the stream
 * they concern.
 */
public abstract class LongPixelFilter extends app.fax.tasks.Node2 {
    protected LongPixelFilter() {
    }

    public abstract void process(long[] args, Stream stream);
}
