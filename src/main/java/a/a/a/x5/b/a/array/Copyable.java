/*
 * Gives every implementer a copy reachable under three names in a chain: duplicate calls copy,
 * copy calls deepClone, and deepClone calls a public no-argument clone() by reflection. Overriding
 * one link changes what the names before it return.
 */
package a.a.a.x5.b.a.array;

/**
 * A type whose instances can be copied (ICloneable). Types name their copy method in their own
 * ways (copy, clone); deepClone is the common name: it calls the type's public clone() when it has
 * one, and a type with another copy method overrides it.
 */
public interface Copyable {
    default Object deepClone() {
        try {
            // getMethod finds only public methods, so Object's protected clone does not count; the
            // type must declare a public clone().
            java.lang.reflect.Method clone = getClass().getMethod("clone");
            return clone.invoke(this);
        } catch (NoSuchMethodException e) {
            throw new app.convert.NotSupportedException(getClass().getName() + " cannot be copied.");
        } catch (ReflectiveOperationException e) {
            // Other reflective failures, such as an exception thrown inside clone itself, come out
            // wrapped in IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** A copy under another name some implementers use; by default copy. */
    default Object duplicate() {
        return copy();
    }

    /** The copy under the name most implementers and callers use; by default deepClone. */
    default Object copy() {
        return deepClone();
    }
}
