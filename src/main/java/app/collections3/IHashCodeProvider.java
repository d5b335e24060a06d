/*
 * Lets a hash table take key hash codes from outside the key.
 */
package app.collections3;

/** Supplies hash codes for the keys of a hash table. */
public interface IHashCodeProvider {
    int getHashCode(Object obj);
}
