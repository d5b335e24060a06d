/*
 * Saves and loads object arrays by running each element through a Serializer over a
 * ByteBufferStream view of the buffer. The stream is disposed in a finally block on both paths, so
 * it is released even when an element fails.
 */
package a.a.a.x5.b.a.serial;

import app.codec.field.Serializer;
import app.io2.ByteBufferStream;
import app.io.files.Stream;

import java.nio.ByteBuffer;

/**
 * Functions saves and loads arrays of generic types.
 */
@SuppressWarnings("WeakerAccess")
public class GenericArraySaverLoader<T> extends SaverLoader {

    public void save(Object array, ByteBuffer buffer) {
        Object[] objs = (Object[]) array;
        Stream stream = new ByteBufferStream(buffer);
        try {
            Serializer ser = new Serializer();
            for (Object value : objs) {
                ser.write(stream, value);
            }
        } finally {
            stream.dispose();
        }
    }

    public void load(Object array, ByteBuffer buffer) {
        Object[] objs = (Object[]) array;
        // One Serializer reads all the elements in turn. load replaces every array slot, so the
        // array only needs the right length.
        Serializer ser = new Serializer();
        Stream stream = new ByteBufferStream(buffer);
        try {
            for (int i = 0; i < objs.length; ++i) {
                objs[i] = ser.read(stream);
            }
        } finally {
            stream.dispose();
        }
    }
}
