/*
 * The contract for turning an object graph into stream data and back, with a pluggable resolver
 * for codec lookup.
 */
package app.serialization;

import app.io.files.Stream;

/**
 * Writes an object graph to a stream and reads it back; the resolver supplies codecs for types
 * that are not serialized field by field.
 */
public interface Store {
    Object read(Stream input);

    void write(Stream output, Object value);

    void setResolver(Resolver resolver);
}
