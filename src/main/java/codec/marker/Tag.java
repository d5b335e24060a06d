package codec.marker;

/**
 * Marker interface.
 */
public interface Tag {
}
