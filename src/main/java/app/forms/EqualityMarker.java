/*
 * A MarkerBase whose equals accepts any EqualityMarker and leaves other comparisons to MarkerBase.
 */
package app.forms;

public final class EqualityMarker extends MarkerBase {
    @Override
    public final boolean equals(Object other) {
        if (other instanceof EqualityMarker) {
            return true;
        }
        return super.equals(other);
    }
}
