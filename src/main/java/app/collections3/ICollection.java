package app.collections3;

/**
 * A collection with a count, copying and a synchronization root (ICollection).
 */
public interface ICollection<T> extends ElementCollection<T> {
}
