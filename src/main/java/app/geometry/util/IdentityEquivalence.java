/*
 * Compares Bounded values by reference only; every value hashes to 0, which agrees with that
 * equality but puts all values in one hash bucket.
 */
package app.geometry.util;

import app.collect.util.Equivalence;
import app.imaging.Bounded;

final class IdentityEquivalence extends Equivalence<Bounded> {

    @Override // app.collect.util.Equivalence
    public final int hashValue(Object value) {
        return 0;
    }

    @Override // app.collect.util.Equivalence
    public final boolean equalValues(Object first, Object second) {
        return (Bounded) first == (Bounded) second;
    }
}
