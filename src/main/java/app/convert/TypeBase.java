/*
 * Abstract subtype of DeferredValue that adds no members of its own.
 */
package app.convert;

public abstract class TypeBase extends DeferredValue {
}
