package app.geometry.util;

/**
 * The first entry of FilterRegistry. Nothing in the tree reads more of it than its creation.
 */
final class DefaultBytes {
}
