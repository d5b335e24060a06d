package app.schema.validate;

/**
 * State handed to a value type while it parses a value.
 */
public interface ValueInfo {
}
