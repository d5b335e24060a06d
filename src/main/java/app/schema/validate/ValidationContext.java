package app.schema.validate;

/**
 * Context passed along when a schema value is parsed from its lexical form.
 */
public interface ValidationContext {
}
