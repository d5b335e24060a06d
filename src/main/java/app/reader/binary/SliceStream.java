/*
 * Exposes the window [begin, end) of a base stream as a stream with its own position. Every read
 * or write saves the base position, seeks, transfers the bytes and restores the base position, so
 * several slices and a parent reader can share one base without disturbing each other. Positions
 * and the length are absolute base offsets.
 */
package app.reader.binary;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.io.files.Stream;

public class SliceStream extends Stream {
   private final long end;
   private long position;
   private final Stream base;

   public SliceStream(Stream base, long begin, long end) {
      super();
      this.end = end;
      this.position = begin;
      this.base = base;
   }

   /**
    * Unlike read, writes are not limited to end.
    */
   @Override
   public void writeBlock(byte[] buffer, int i, int length) {
      long pos = base.getPosition();
      base.setPosition(position);
      base.writeBlock(buffer, i, length);
      base.setPosition(pos);
      position += length;
   }

   @Override
   public boolean canRead() {
      return base.canRead();
   }

   @Override
   public boolean canSeek() {
      return base.canSeek();
   }

   @Override
   public boolean canWrite() {
      return base.canWrite();
   }

   @Override
   public void flush() {
      base.flush();
   }

   /**
    * Returns the absolute end offset, not the size of the window.
    */
   @Override
   public long getLength() {
      return end;
   }

   @Override
   public long getPosition() {
      return position;
   }

   /**
    * Clips each request to the window, e.g. position 150, end 164 and length 32 read at most 14
    * bytes. At or past end it returns 0.
    */
   @Override
   public int read(byte[] buffer, int i, int length) {
      if (position >= end) {
         return 0;
      }
      if (length > end - position) {
         length = (int)(end - position);
      }
      long pos = base.getPosition();
      base.setPosition(position);
      int count = base.read(buffer, i, length);
      base.setPosition(pos);
      position += count;
      return count;
   }

   // origin: 0 = begin, 1 = current, 2 = end
   @Override
   public long seek(long offset, int origin) {
      switch (origin) {
         case 0:
            position = offset;
            break;

         case 1:
            position += offset;
            break;

         case 2:
            position = end + offset;
            break;

         default:
            throw new ArgumentOutOfRangeException("origin");
      }
      return position;
   }

   @Override
   public void setLength(long value) {
      throw new NotSupportedException();
   }

   @Override
   public void setPosition(long value) {
      position = value;
   }
}
