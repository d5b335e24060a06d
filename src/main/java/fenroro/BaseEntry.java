/*
 * An empty abstract class with no fields or methods, so it has no direct instances.
 */
package fenroro;

public abstract class BaseEntry {
}
