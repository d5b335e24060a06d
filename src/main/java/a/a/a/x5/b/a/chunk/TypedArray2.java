/*
 * ChunkedArray for any item type, whose items are read and written through an ArrayAccessor built
 * from the item type and default value. Indexing works as in ByteArray: itemIndex / chunkLength
 * picks the chunk and the remainder picks the slot, all under the chunk's lock.
 */
package a.a.a.x5.b.a.chunk;

import app.memory.accessor.ArrayAccessor;
import app.cache.config.CacheSettings;

@SuppressWarnings({ "DuplicatedCode", "unchecked" })
public final class TypedArray2<T> extends ChunkedArray {
    private ArrayAccessor<T> codec;

    public TypedArray2(int arraySize, CacheSettings setting, Class itemType, Object defaultValue) {
        super(arraySize, setting, itemType, defaultValue);
        codec = new ArrayAccessor<T>(itemType, (T) defaultValue);
    }

    public final void setItem(int itemIndex, Object value) {
        super.checkIndex(itemIndex);

        int chunkIndex = itemIndex / super.chunkLength;
        int offset = itemIndex % super.chunkLength;
        Chunk chunk = super.store.getBuffer(chunkIndex);

        synchronized (chunk) {
            super.store.ensureLoaded(chunk, chunkIndex);
            // The value is cast to T without a check, so a value of the wrong type is not rejected
            // at this point.
            codec.set(chunk.getValue(), offset, (T) value);
        }
    }

    public final Object getItem(int itemIndex) {
        super.checkIndex(itemIndex);

        int chunkIndex = itemIndex / super.chunkLength;
        int offset = itemIndex % super.chunkLength;
        Chunk chunk = super.store.getBuffer(chunkIndex);

        synchronized (chunk) {
            super.store.loadIfNeeded(chunk, chunkIndex);
            return codec.get(chunk.getValue(), offset);
        }
    }
}
