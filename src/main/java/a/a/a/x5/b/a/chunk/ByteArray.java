/*
 * Byte-typed ChunkedArray whose accessors split itemIndex into a chunk number and an offset,
 * holding the chunk's lock while it is loaded and accessed. For example, chunkLength 4096 and
 * index 10000 give chunk 2, offset 1808.
 */
package a.a.a.x5.b.a.chunk;

import app.cache.config.CacheSettings;

public class ByteArray extends ChunkedArray {
   public ByteArray(int arraySize, CacheSettings setting, byte defaultValue) {
      super(arraySize, setting, byte.class, defaultValue);
   }

   public final void setByte(int itemIndex, byte value) {
      super.checkIndex(itemIndex);
      int chunkIndex = itemIndex / super.chunkLength;
      int offset = itemIndex % super.chunkLength;
      Chunk chunk = super.store.getBuffer(chunkIndex);

      synchronized (chunk) {
         super.store.ensureLoaded(chunk, chunkIndex);
         ((byte[]) chunk.getValue())[offset] = value;
      }
   }

   public final byte getByte(int itemIndex) {
      super.checkIndex(itemIndex);
      int chunkIndex = itemIndex / super.chunkLength;
      int offset = itemIndex % super.chunkLength;
      Chunk chunk = super.store.getBuffer(chunkIndex);

      synchronized (chunk) {
         super.store.loadIfNeeded(chunk, chunkIndex);
         byte[] buffer = (byte[]) chunk.getValue();
         // A chunk with no buffer after loadIfNeeded reads as the default value, which the
         // constructor stored as the store's attachment.
         return buffer != null ? buffer[offset] : ((Byte) store.getAttachment()).byteValue();
      }
   }
}
