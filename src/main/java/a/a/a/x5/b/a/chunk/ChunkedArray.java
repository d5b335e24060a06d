/*
 * Stores a fixed-length array as chunks of chunkLength items in an AbstractSwapBuffer, whose
 * attachment holds the default value. ByteArray and TypedArray2 add single-item access, calling
 * checkIndex and then addressing a chunk through store. Bulk copies (copyIn, copyOut, copyRange)
 * turn each side into a sequence of ListView runs: RangeCursor for the chunked side and singleRun
 * for a plain buffer. ZipIterator cuts both sequences at matching lengths, so each copyArray call
 * stays inside one run on either side. dispose releases the store.
 */
package a.a.a.x5.b.a.chunk;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import app.cache.config.CacheSettings;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.buffer.swap.AbstractSwapBuffer;
import app.buffer.swap.SwapBufferFactory;
import core.sync.TypeIds;
import a.a.a.x5.b.a.views.LazyRangeView;
import a.a.a.x5.b.a.views.LazyValue;
import a.a.a.x5.b.a.views.ListView;
import a.a.a.x5.b.a.views.ChunkRangeView;
import a.a.a.x5.b.a.views.SplitResult;
import a.a.a.x5.b.a.views.ValueView;

import java.util.Iterator;

public class ChunkedArray<T> implements Disposable2 {
   /**
    * 块缓存
    */
   private Chunk[] chunks;
   /**
    * 数组长度
    */
   private int length;

   /**
    * Items per chunk, never more than the array length; it is 0 for an empty array.
    */
   public int chunkLength;

   /**
    * 储存器
    */
   public final AbstractSwapBuffer store;

   public ChunkedArray(int arraySize, CacheSettings setting, Class itemType, Object defaultValue) {
      if (arraySize < 0)
         throw new ArgumentOutOfRangeException("arraySize", "array size is less than zero.");
      if (setting == null)
         setting = CacheSettings.createDefaults();

      // The number TypeIds.idOf gives for itemType is used as the size of one item. Capacity must
      // be at least that large, and capacity divided by it gives the chunk length.
      int itemSize = TypeIds.idOf(itemType);
      if (setting.getCapacity() < itemSize)
         throw new ArgumentOutOfRangeException("MaxBufferSize", "Maximum buffer size is less than item size.");

      length = arraySize;
      /**
       * 分片大小
       */
      chunkLength = setting.getCapacity() / itemSize;
      if (chunkLength > length)
         chunkLength = length;

      // The chunk count is length divided by chunkLength, plus one when a remainder is left.
      // Length 10000 with chunkLength 4096 gives 2 + 1 = 3 chunks; an empty array gets none.
      int chunkSize = chunkLength > 0 ?
         length / chunkLength + MathOps.signInt(length % chunkLength) : 0;
      chunks = new Chunk[chunkSize];

      for (int i = 0; i < chunks.length; i++)
         chunks[i] = new Chunk();

      store = SwapBufferFactory.create(itemType, setting, chunks, chunkLength);
      // Kept on the store so read returns it and ByteArray falls back on it for chunks without
      // data.
      store.setAttachment(defaultValue);
   }

   @SuppressWarnings("unchecked")
   public static void copyRange(ChunkedArray src, int srcIndex, ChunkedArray dst, int dstIndex, int length) {
      // The source side is opened for reading and the destination side for writing, which decides
      // the view type RangeCursor builds for each run.
      Enumerable<ListView> srcRuns = src.openRange(srcIndex, length, true);
      Enumerable<ListView> dstRuns = dst.openRange(dstIndex, length, false);
      copyRuns(srcRuns, dstRuns);
   }

   @SuppressWarnings("unchecked")
   private static void copyRuns(Enumerable<ListView> srcView, Enumerable<ListView> dstView) {
      Enumerator<SplitResult> i = new ZipIterator(srcView, dstView).getEnumerator();
      try {
         while (i.hasNext()) {
            SplitResult s = i.next();
            // Both runs' data are locked, source first, so no other access to those chunks
            // interleaves with the copy of splitIndex items.
            synchronized (s.first.getData()) {
               synchronized (s.second.getData()) {
                  SystemArray.copyArray(s.first.getArray(), s.first.start, s.second.getArray(), s.second.start, s.splitIndex);
               }
            }
         }
      } finally {
         // The enumerator is disposed even when a copy throws.
         if (ValueConverter.isIteratorOf(i, Disposable2.class))
            i.dispose();
      }
   }

   @SuppressWarnings("unchecked")
   private static <T> Enumerable<ListView> singleRun(Object dataView, int index, int length) {
      GrowableList<ListView> run = new GrowableList<>();
      run.add(new ValueView(dataView, index, length));
      return run;
   }

   public final int getLength() {
      return length;
   }

   public final Enumerable<ListView> openRange(int itemIndex, int length, boolean isSrcRead) {
      return new RangeCursor(this, itemIndex, length, isSrcRead);
   }

   @Override
   public final void dispose() {
      store.dispose();
   }

   public final void copyOut(int index, Object buffer, int bufferIndex, int length) {
      Enumerable<ListView> sourceView = openRange(index, length, true);
      Enumerable<ListView> targetView = singleRun(buffer, bufferIndex, length);
      copyRuns(sourceView, targetView);
   }

   /**
    * Returns the default value given to the constructor, not an item.
    */
   public final Object read() {
      return store.getAttachment();
   }

   final void checkIndex(int itemIndex) {
      if (itemIndex < 0 || itemIndex >= length)
         throw new ArgumentOutOfRangeException("itemIndex", "item index is out of range.");
   }

   public final void copyIn(int index, Object buffer, int bufferIndex, int length) {
      Enumerable<ListView> sourceView = singleRun(buffer, bufferIndex, length);
      Enumerable<ListView> targetView = openRange(index, length, false);
      copyRuns(sourceView, targetView);
   }

   final static class ZipIterator implements Enumerable<SplitResult>, Enumerator {
      private final Enumerator<ListView> srcViewIter;
      private final Enumerator<ListView> dstViewIter;
      private ListView srcBlock;
      private ListView dstBlock;
      private SplitResult current;

      @SuppressWarnings("unchecked")
      public ZipIterator(Enumerable<ListView> srcView, Enumerable<ListView> dstView) {
         srcViewIter = srcView.getEnumerator();
         dstViewIter = dstView.getEnumerator();
      }

      @Override
      public final void dispose() {
         srcViewIter.dispose();
         dstViewIter.dispose();
      }

      @Override
      public final boolean hasNext() {
         if (current == null) {
            if (!srcViewIter.hasNext() || !dstViewIter.hasNext())
               return false;

            srcBlock = srcViewIter.next();
            dstBlock = dstViewIter.next();
         }

         if (srcBlock == null || dstBlock == null)
            return false;

         if (srcBlock.end <= 0) {
            if (!srcViewIter.hasNext()) {
               srcBlock = null;
               return false;
            }
            srcBlock = srcViewIter.next();
         }

         if (dstBlock.end <= 0) {
            if (!dstViewIter.hasNext()) {
               dstBlock = null;
               return false;
            }
            dstBlock = dstViewIter.next();
         }

         int splitIndex = MathOps.minInt(srcBlock.end, dstBlock.end);
         current = new SplitResult(srcBlock.sliceTo(splitIndex), dstBlock.sliceTo(splitIndex), splitIndex);

         srcBlock = srcBlock.sliceFrom(splitIndex);
         dstBlock = dstBlock.sliceFrom(splitIndex);
         return true;
      }

      @Override
      public final Enumerator<SplitResult> getEnumerator() {
         return this;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final Iterator iterator() {
         return getEnumerator();
      }

      @Override
      public final Object next() {
         // Meaningful only after hasNext returned true; it returns the same SplitResult until
         // hasNext runs again.
         return current;
      }

      @Override
      public final void remove() {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Yields one run per chunk touched by count items from index. It is its own enumerator, so it
    * is single-pass unless reset is called.
    */
   final static class RangeCursor implements Enumerable<ListView>, Enumerator {
      private final LazyValue view;
      private int chunkIndex = 0;
      private int offset = 0;
      private int remaining;
      private ListView item;
      private final int count;
      private final boolean forward;
      private int startChunk = 0;
      private int startOffset = 0;

      public RangeCursor(ChunkedArray source, int index, int count, boolean forward) {
         int[] _i = {startChunk};
         int[] _offset = {startOffset};
         int chunkLength = source.chunkLength;
         _i[0] = index / chunkLength;
         _offset[0] = index % chunkLength;
         startChunk = _i[0];
         startOffset = _offset[0];
         this.count = count;
         this.forward = forward;
         view = new LazyValue(source);
         reset();
      }

      @Override
      public final void dispose() {
      }

      @Override
      public final boolean hasNext() {
         if (remaining <= 0)
            return false;

         // Only the first run can start mid-chunk. For chunkLength 4096, index 4000 and count 200,
         // the runs are chunk 0 at offset 4000 with length 96, then chunk 1 at offset 0 with
         // length 104.
         int length = MathOps.minInt(remaining, view.store.chunkLength - offset);
         // forward is true for the reading side, which gets LazyRangeView; the writing side gets
         // ChunkRangeView.
         item = forward ? new LazyRangeView(view, chunkIndex, offset, length) :
            new ChunkRangeView(view, chunkIndex, offset, length);
         ++chunkIndex;
         offset = 0;
         remaining -= length;
         return true;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final Enumerator<ListView> getEnumerator() {
         return this;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final Iterator iterator() {
         return getEnumerator();
      }

      @Override
      public final Object next() {
         return item;
      }

      @Override
      public final void remove() {
         throw new UnsupportedOperationException();
      }

      public final void reset() {
         remaining = count;
         chunkIndex = startChunk;
         offset = startOffset;
         item = null;
      }
   }
}
