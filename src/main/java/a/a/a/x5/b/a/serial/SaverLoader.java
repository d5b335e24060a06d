/*
 * Base for per-element-type array codecs: save writes an array into a ByteBuffer, and load fills a
 * caller-supplied array from one.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

/**
 * Serializer/Deserializer of objects into the stream of bytes.
 */
@SuppressWarnings("WeakerAccess")
public abstract class SaverLoader
{
    /**
     * The package-private constructor keeps subclasses within this package.
     */
    SaverLoader() {
    }

    public abstract void save(Object array, ByteBuffer buffer);

    public abstract void load(Object array, ByteBuffer buffer);
}
