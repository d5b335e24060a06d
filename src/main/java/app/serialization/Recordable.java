/*
 * The one method an object implements to write its own data into a record, given the field
 * context.
 */
package app.serialization;

/**
 * An object that writes its own serialized data into a record.
 */
public interface Recordable {
    void fillRecord(ObjectRecord record, FieldSpec context);
}
