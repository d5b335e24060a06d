package xfa.geometry;

/**
 * Marker interface implemented by the value classes of this package.
 */
public interface Marker {

}
