/*
 * Adds nothing to ParseNode but a protected constructor for subclasses.
 */
package app.schema.validate;

/**
 * Base of the schema objects that may carry an annotation (particles among them).
 */
public abstract class SchemaObject extends ParseNode {
    protected SchemaObject() {
    }
}
