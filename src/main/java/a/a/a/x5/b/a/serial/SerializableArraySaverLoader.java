/*
 * Saves and loads object arrays with Java ObjectOutputStream and ObjectInputStream, layered over a
 * ByteBufferStream view of the buffer. Both directions close the object stream first and then
 * dispose the ByteBufferStream. Checked failures are rethrown as unchecked exceptions: IOException
 * as IOError and ClassNotFoundException as DeserializationException.
 */
package a.a.a.x5.b.a.serial;

import app.convert.IOError;
import app.convert.DeserializationException;
import app.io2.ByteBufferStream;
import app.io.files.Stream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

/**
 * Saver of object array via method of Java serialization.
 *
 * @param <T> type of the object to be serialized.
 */
@SuppressWarnings("WeakerAccess")
final class SerializableArraySaverLoader<T>
        extends SaverLoader
{
    public final void save(Object array, ByteBuffer buffer) {

        Object[] objects = (Object[]) array;
        Stream stream = new ByteBufferStream(buffer);
        try {
            // The constructor writes the serialization stream header, so even an empty array adds
            // bytes to the buffer.
            ObjectOutputStream oos = new ObjectOutputStream(stream.asOutputStream());
            try {
                for (Object o : objects) {
                    oos.writeObject(o);
                }
            } finally {
                // Closing flushes any buffered object data before the outer finally disposes the
                // stream.
                oos.close();
            }
        } catch (IOException e) {
            throw new IOError(e.getMessage(), e);
        } finally {
            stream.dispose();
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        Object[] objects = (Object[]) array;
        Stream stream = new ByteBufferStream(buffer);
        try {
            // The constructor reads the header written by save, so load must start at the same
            // buffer position that save started from.
            ObjectInputStream ois = new ObjectInputStream(stream.asInputStream());
            try {
                for (int i = 0; i < objects.length; ++i) {
                    objects[i] = ois.readObject();
                }
            } catch (ClassNotFoundException e) {
                // Only the message is kept; the original exception is not attached as the cause.
                throw new DeserializationException(e.getMessage());
            } finally {
                ois.close();
            }
        } catch (IOException e) {
            throw new IOError(e.getMessage(), e);
        } finally {
            stream.dispose();
        }
    }
}
