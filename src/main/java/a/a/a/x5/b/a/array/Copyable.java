package a.a.a.x5.b.a.array;

/**
 * Marks a type whose instances can be copied; each type names its own copy method (copy, clone,
 * deepClone) with the result type it needs.
 */
public interface Copyable {
}
