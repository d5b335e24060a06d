/*
 * Predicate contract deciding whether a Deferred operation matches.
 */
package app.auth.chunk;

import app.convert.TypeBase;

abstract class MatchHandler extends TypeBase {
    public abstract boolean matches(final Deferred async);
}
