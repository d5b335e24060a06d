package app.collections3;

/**
 * A collection of key/value pairs (IDictionary); its enumerator stands on entries.
 */
public interface IDictionaryBase extends ICollection {
}
