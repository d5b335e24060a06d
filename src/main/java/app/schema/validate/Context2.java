/*
 * Maps a prefix to the namespace URI bound to it in the current scope.
 */
package app.schema.validate;

/**
 * Resolves namespace prefixes in scope to namespace URIs.
 */
public interface Context2 {
    String lookupNamespace(String prefix);
}
