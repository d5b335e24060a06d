package app.geometry.util;

/**
 * The second entry of FilterRegistry. Nothing in the tree reads more of it than its creation.
 */
final class BuiltInFilter {
}
