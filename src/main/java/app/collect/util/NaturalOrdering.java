/*
 * Ordering that hands every comparison to OrdinalComparer.invariant.
 */
package app.collect.util;

import app.collections.OrdinalComparer;

final class NaturalOrdering<T> extends Ordering<T> {
    @Override
    public final int compare(Object left, Object right) {
        return OrdinalComparer.invariant.compare(left, right);
    }

    @Override
    public final boolean equals(Object object) {
        return object instanceof NaturalOrdering;
    }

    @Override
    public final int hashCode() {
        // All instances are equal, so the hash is a constant taken from the class name.
        return NaturalOrdering.class.getName().hashCode();
    }
}
