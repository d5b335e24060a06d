package app.schema.validate;

/**
 * Root of the schema datatype hierarchy.
 */
public abstract class XmlContext {
}
