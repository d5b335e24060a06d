/*
 * Gives a reader's schema information as a ParseContext; implementers supply getResult, and
 * getLocation forwards to it.
 */
package app.schema.validate;

/**
 * A reader that can tell the schema information of the document it reads (its location in the
 * schema set). getResult is the member; getLocation is the same under the validator's name.
 */
public interface Resolver {
    ParseContext getResult();

    /** Same as getResult. */
    default ParseContext getLocation() {
        return getResult();
    }
}
