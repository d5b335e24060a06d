/*
 * An empty public interface that declares no methods or constants.
 */
package app.codec4;

public interface Tag {
}
