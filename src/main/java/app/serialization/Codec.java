/*
 * Contract for custom serialization: encode writes a value into an ObjectRecord, and decode
 * rebuilds from it with the help of a Resolver.
 */
package app.serialization;

/**
 * Serializes objects of a type on that type's behalf: encode fills the record with the object's
 * data, decode fills an object from the record and returns it.
 */
public interface Codec {
    void encode(Object value, ObjectRecord record, FieldSpec context);

    Object decode(Object value, ObjectRecord record, FieldSpec context, Resolver selector);
}
