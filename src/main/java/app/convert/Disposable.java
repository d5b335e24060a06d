package app.convert;

/**
 * The library's disposable contract under its other name: the same single dispose call as
 * Disposable2.
 */
public interface Disposable extends Disposable2 {
}
