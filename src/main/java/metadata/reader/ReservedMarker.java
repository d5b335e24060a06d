package metadata.reader;

/**
 * Empty class with no members or behaviour of its own.
 */
public final class ReservedMarker {
}
