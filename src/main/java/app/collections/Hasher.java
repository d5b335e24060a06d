package app.collections;

/**
 * A deprecated contract for computing a hash code of an object.
 */
@Deprecated
public interface Hasher {
    int hashOf(Object obj);
}
