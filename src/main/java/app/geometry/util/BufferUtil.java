/*
 * Helpers for FlatArray buffers, which are either flat (backed by one Java array) or segmented
 * (reached through asFlatArray). Copies, stream reads and stream writes first try a single-array
 * fast path. If that does not apply, they hand the work to the segmented implementation, and
 * otherwise step through the elements one by one. The class also allocates byte buffers under a
 * memory guard and shrinks oversized raw allocations until one succeeds. It can also cut a
 * rectangular region out of a row-major raster with one byte per pixel.
 */
package app.geometry.util;

import a.a.a.x5.collections.Enumerator;
import app.fax.tasks.Marker;
import a.a.a.x5.b.a.flatarray.ByteArray;
import a.a.a.x5.b.a.flatarray.FlatArray;
import a.a.a.x5.b.a.flatarray.IntArray;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import core.sync.MemoryGuard;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.views.ListView;
import app.imaging.IntRect;
import app.io.files.Stream;

import java.lang.reflect.Array;
import java.util.Iterator;

public class BufferUtil
{
  /**
   * Upper limit on the sizes allocateArray will try. A value of zero or less turns the limit off.
   */
  private static int maxAllocation;

  @Marker
  public static int getMaxAllocation()
  {
    return BufferUtil.maxAllocation;
  }

  public static FlatArray<Byte> allocateBytes(int length)
  {
    try
    {
      // Memory is reserved through the guard before allocating. If the reservation or the
      // allocation throws OutOfMemoryError, a segmented app.array.ByteArray of the same length is
      // returned instead.
      MemoryGuard.reserveMemory(length, 0);

      return new ByteArray<>(Array.newInstance(Byte.TYPE, length));
    }
    catch (OutOfMemoryError error)
    {
      return new app.array.ByteArray(length);
    }
  }

  public static void release(FlatArray buffer)
  {
    // Only non-flat buffers are disposed. Null and flat buffers are ignored.
    if (buffer != null && !buffer.isFlat())
    {
      buffer.asFlatArray().dispose();
    }
  }

  private static <T> void checkRange(FlatArray<T> buffer, int offset, int count)
  {
    if (offset < 0)
    {
      throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of the buffer.");
    }

    if (count < 0)
    {
      throw new ArgumentOutOfRangeException("count", "count is less than zero.");
    }

    // Rejects a range that runs past the end. With size 10, offset 8 and count 3 fail because 8 +
    // 3 = 11 > 10.
    if (offset + count > buffer.size())
    {
      throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
    }
  }

  public static <T> void copyBuffer(FlatArray<T> sourceBuffer, int sourceStart, FlatArray<T> destinationBuffer, int destinationStart, int length)
  {
    if (sourceBuffer == null)
    {
      throw new NullArgumentException("sourceBuffer");
    }

    if (destinationBuffer == null)
    {
      throw new NullArgumentException("destinationBuffer");
    }

    // When both sides are plain arrays, System.arraycopy does the bounds checks and also handles
    // overlapping ranges.
    if (sourceBuffer.isFlat() && destinationBuffer.isFlat())
    {
      System.arraycopy(sourceBuffer.getArray(), sourceStart, destinationBuffer.getArray(), destinationStart, length);

      return;
    }

    // A segmented side runs the copy itself, through copyTo when it is the source or copyFrom when
    // it is the destination.
    if (!sourceBuffer.isFlat())
    {
      sourceBuffer.asFlatArray().copyTo(sourceStart, destinationBuffer, destinationStart, length);

      return;
    }

    if (!destinationBuffer.isFlat())
    {
      destinationBuffer.asFlatArray().copyFrom(destinationStart, sourceBuffer, sourceStart, length);

      return;
    }

    BufferUtil.checkRange(sourceBuffer, sourceStart, length);
    BufferUtil.checkRange(destinationBuffer, destinationStart, length);

    while (length-- > 0)
    {
      destinationBuffer.set(destinationStart++, sourceBuffer.get(sourceStart++));
    }
  }

  public static <T> void copyAll(FlatArray<T> sourceBuffer, FlatArray<T> destinationBuffer, int length)
  {
    BufferUtil.copyBuffer(sourceBuffer, 0, destinationBuffer, 0, length);
  }

  public static <T> void writeTo(Stream output, FlatArray<T> source, int offset, int count)
  {
    if (count <= 0)
    {
      return;
    }

    // A flat byte[] goes to the stream in a single write call.
    if (source.isFlat() && source.getArray() instanceof byte[])
    {
      output.write((byte[]) source.getArray(), offset, count);

      return;
    }

    boolean internalFlat = source.isFlat();

    if (!internalFlat)
    {
      // The segmented view is walked chunk by chunk, and each chunk's backing array is handed to
      // the stream.
      Enumerator<ListView> enumerator = source.asFlatArray().openView(offset, count, true).getEnumerator();

      try
      {
        while (enumerator.hasNext())
        {
          ListView chunk = enumerator.next();

          output.write((byte[]) chunk.getArray(), chunk.start, chunk.end);
        }
      }
      finally
      {
        // Disposal happens in finally, so the view is released even when a write throws.
        if (ValueConverter.isInstance(enumerator, Disposable.class))
        {
          enumerator.dispose();
        }
      }
    }
    else
    {
      // For flat storage that is not a byte[], elements are read from the start and the first
      // offset items are skipped. Writing stops once count bytes are out. For example, offset 2
      // and count 3 write items 2, 3 and 4.
      BufferUtil.checkRange(source, offset, count);

      Iterator<T> iterator = source.iterator();

      try
      {
        while (iterator.hasNext())
        {
          byte b = (Byte) iterator.next();

          if (offset > 0)
          {
            offset--;

            continue;
          }

          output.writeByte(b);

          if (--count == 0)
          {
            break;
          }
        }
      }
      finally
      {
        if (ValueConverter.isInstance(iterator, Disposable.class))
        {
          ((Disposable) iterator).dispose();
        }
      }
    }
  }

  public static void copyFromBytes(byte[] sourceBuffer, int sourceStart, FlatArray<Byte> destinationBuffer, int destinationStart, int length)
  {
    BufferUtil.copyBuffer(new ByteArray<>(sourceBuffer), sourceStart, destinationBuffer, destinationStart, length);
  }

  public static void copyFromInts(int[] sourceBuffer, int sourceStart, FlatArray<Integer> destinationBuffer, int destinationStart, int length)
  {
    BufferUtil.copyBuffer(new IntArray<>(sourceBuffer), sourceStart, destinationBuffer, destinationStart, length);
  }

  @Deprecated
  public static byte[] allocateArray(long bytesCount)
  {
    if (bytesCount <= 0)
    {
      throw new ArgumentOutOfRangeException("bytesCount", "Expected positive number of bytes.");
    }

    byte[] data = null;
    int shift = 2;

    Runtime runtime = Runtime.getRuntime();
    // The budget is three quarters of the heap that can still be obtained: the maximum heap minus
    // the part in use (total minus free).
    long memoryLimit = (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) * 3 / 4;

    // retries with ever smaller sizes until an allocation succeeds
    while (data == null)
    {
      try
      {
        // Oversized requests are turned into OutOfMemoryError so they go through the same
        // shrinking path in the catch.
        if (BufferUtil.maxAllocation > 0 && bytesCount > BufferUtil.maxAllocation ||
          bytesCount > memoryLimit || bytesCount > Integer.MAX_VALUE)
        {
          throw new OutOfMemoryError();
        }

        data = new byte[(int) bytesCount];
      }
      catch (OutOfMemoryError error)
      {
        // The divisor doubles each round, so sizes shrink faster and faster. For example, 1000
        // becomes 500, 125, 15 and then 1. If 1 byte still fails, the next step gives 0 and the
        // error is rethrown.
        long divided = bytesCount / shift;

        bytesCount = bytesCount > 1 && divided == 0 ? 1 : divided;

        shift <<= 1;

        if (bytesCount == 0)
        {
          throw error;
        }
      }
    }

    return data;
  }

  public static int readInto(Stream input, FlatArray<Byte> destinationBuffer, int index, int length)
  {
    if (destinationBuffer.isFlat() && destinationBuffer.getArray() instanceof byte[])
    {
      // A flat byte[] is filled with one stream read, and that read's return value is passed back
      // unchanged.
      return input.read((byte[]) destinationBuffer.getArray(), index, length);
    }

    int count = 0;

    boolean internalFlat = destinationBuffer.isFlat();

    if (!internalFlat)
    {
      Enumerator<ListView> enumerator = destinationBuffer.asFlatArray().openView(index, length, false).getEnumerator();

      try
      {
        while (enumerator.hasNext())
        {
          ListView chunk = enumerator.next();

          // Each chunk read is capped by the bytes still wanted. The method returns as soon as the
          // remaining length reaches zero.
          int blockLength = MathOps.minInt(chunk.end, length);

          count += input.read((byte[]) chunk.getArray(), chunk.start, blockLength);

          if ((length -= blockLength) <= 0)
          {
            return count;
          }
        }
      }
      finally
      {
        if (ValueConverter.isInstance(enumerator, Disposable.class))
        {
          enumerator.dispose();
        }
      }
    }
    else
    {
      // Flat storage that is not a byte[] is filled one byte at a time. A negative readByte means
      // end of stream, and the count read so far is returned.
      while (length-- > 0)
      {
        int b = input.readByte();

        if (b < 0)
        {
          return count;
        }

        destinationBuffer.set(index++, (byte) b);

        count++;
      }
    }

    return count;
  }

  public static byte[] extractRegion(byte[] pixels, int width, int height, byte[] buffer, IntRect pixelRegion, boolean makeCopy)
  {
    byte[] outBuffer = buffer;

    int rightPixelRangeX = pixelRegion.right();
    int leftPixelRangeX = pixelRegion.x();
    int topPixelRangeY = pixelRegion.y();
    int bottomPixelRangeY = pixelRegion.bottom();

    int widthPixelRangeX = pixelRegion.width();
    int heightPixelRangeY = pixelRegion.height();

    // A region that covers the whole image returns pixels itself unless a copy is asked for. In
    // that case buffer must hold width * height bytes.
    if (leftPixelRangeX == 0 && rightPixelRangeX == width && topPixelRangeY == 0 && bottomPixelRangeY == height)
    {
      if (!makeCopy)
      {
        return pixels;
      }

      System.arraycopy(pixels, 0, outBuffer, 0, width * height);

      return outBuffer;
    }

    // Rows are stored one after another with one byte per pixel, so row y starts at y * width.
    int rowOffset = topPixelRangeY * width;
    // A full-width region is one contiguous block copied in a single call. For example, rows 2 to
    // 4 of a width-100 image copy 300 bytes starting at offset 200.
    boolean byRow = leftPixelRangeX == 0 && rightPixelRangeX == width;

    if (byRow)
    {
      System.arraycopy(pixels, rowOffset, outBuffer, 0, widthPixelRangeX * heightPixelRangeY);
    }
    else
    {
      int offset = rowOffset + leftPixelRangeX;

      for (int y = 0; y < heightPixelRangeY; y++)
      {
        // Each row's span is copied from offset + y * width into tightly packed output, with
        // widthPixelRangeX bytes per row.
        System.arraycopy(pixels, offset + y * width, outBuffer, y * widthPixelRangeX, widthPixelRangeX);
      }
    }

    return outBuffer;
  }
}
