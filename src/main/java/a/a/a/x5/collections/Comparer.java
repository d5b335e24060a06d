/*
 * Declares separate hashing and equality checks for keys and values.
 */
package a.a.a.x5.collections;

public interface Comparer<T> {
    int hashKey(Object obj);

    boolean equalKeys(Object obj, Object obj2);

    int hashValue(Object obj);

    boolean equalValues(Object obj, Object obj2);
}
