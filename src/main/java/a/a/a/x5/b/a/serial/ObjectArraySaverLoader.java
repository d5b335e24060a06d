/*
 * Passes each array element to an ObjectSerializer, in index order. load never assigns array
 * slots; it hands each existing element to the serializer, so the array must already hold the
 * objects to be filled.
 */
package a.a.a.x5.b.a.serial;

import app.serial.ObjectSerializer;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Saver of arrays of objects via {@link ObjectSerializer}.
 * @param <T> type of the array elements.
 */
@SuppressWarnings("WeakerAccess")
final class ObjectArraySaverLoader<T>
        extends SaverLoader
{

    private final ObjectSerializer copier;

    /**
     * A null serializer is rejected at construction, so save and load never meet one.
     */
    ObjectArraySaverLoader(ObjectSerializer copier) {
        if (copier == null) {
            throw new NullPointerException("ValueTypeCopier must not be null!");
        }
        this.copier = copier;
    }

    public final void save(Object array, ByteBuffer buffer) {
        for (Object obj : (Object[]) array) {
            this.copier.save(obj, buffer);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        for (Object obj : (Object[]) array) {
            this.copier.load(obj, buffer);
        }
    }
}
