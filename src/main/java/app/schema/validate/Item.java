/*
 * Marks a schema document as lenient when parts of it could not be read.
 */
package app.schema.validate;

/**
 * A schema document: the object the schema's parts are compiled and validated against. lenient
 * is set when parts of the schema could not be read, so that references into them are not
 * reported again.
 */
public class Item extends ParseNode {
    boolean lenient;

    public Item() {
    }
}
