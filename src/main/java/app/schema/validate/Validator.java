/*
 * Single-method interface; the datatype it returns is typed as plain Object.
 */
package app.schema.validate;

/**
 * A reader that validates against a schema and can tell the datatype of the current attribute.
 */
interface Validator {
    Object getAttributeDatatype();
}
