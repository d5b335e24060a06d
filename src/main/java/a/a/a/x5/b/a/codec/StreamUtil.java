/*
 * Static helpers for reversed-byte numeric reads from an array, a checked remaining-length query,
 * a buffered chunk reader, tile-part recording and a null-argument check. readChunks drives the
 * StreamCursor state that remainingLength also reads: buf, consumed and pending describe bytes
 * still buffered, written counts bytes handed out, scratch and mark give the buffer and offset to
 * fall back to, and state bit 4 is set once readInto returns 4294967294. Lengths and positions are
 * kept in unsigned 32-bit range by masking with 4294967295.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.ByteConverter;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import app.image.raster2.PdfName;

public final class StreamUtil {
   // Reads eight bytes in reverse order into the value.
   public static double readDouble(byte[] data, long offset, double[] value) {
      // The converted array is only scratch: indices 7 down to 0 are all overwritten below, so the
      // incoming value[0] does not change the result. E.g. data[offset] lands in bytes[7] and
      // data[offset+7] in bytes[0].
      byte[] bytes = ByteConverter.getBytesForDouble(value[0]);
      int index = 0;

      for(long target = 7L; (long)index < 8L; target += -1L) {
         bytes[(int)target] = data[(int)((long)index + offset)];
         ++index;
      }

      value[0] = ByteConverter.readDouble(bytes, 0);
      return value[0];
   }

   // Reads four bytes in reverse order into the value.
   public static float readFloat(byte[] data, long offset, float[] value) {
      // As in readDouble, the array is only scratch; data[offset] goes to bytes[3] and
      // data[offset+3] to bytes[0].
      byte[] bytes = ByteConverter.getBytesForSingle(value[0]);
      int index = 0;

      for(long target = 3L; (long)index < 4L; target += -1L) {
         bytes[(int)target] = data[(int)((long)index + offset)];
         ++index;
      }

      value[0] = ByteConverter.readFloat(bytes, 0);
      return value[0];
   }

   /**
    * Rejects a negative written count or one beyond available, then returns the difference, e.g.
    * available 100 and written 40 give 60. Once both checks pass, available can only be 0 when
    * written is also 0, so the zero branch yields the same 0 the subtraction would.
    */
   public static long remainingLength(StreamCursor stream) {
      if (stream.getWritten() < 0L) {
         throw new PdfName("Stream offset can not be negative");
      } else if (stream.available() < stream.getWritten()) {
         throw new PdfName("User data length can not be smaller than bytes offset");
      } else {
         return stream.available() > 0L ? stream.available() - stream.getWritten() : 0L;
      }
   }

   /**
    * Copies length bytes into destination[0] from position[0], first from buffered bytes and then
    * through readInto. It returns the count delivered, or 4294967294 when nothing was delivered
    * and the 4294967294 read result was reached.
    */
   public static long readChunks(StreamCursor stream, byte[][] destination, long[] position, long length) {
      // Fast path when enough bytes are buffered; unlike the refill paths below, position[0] is
      // not advanced here.
      if (stream.getPending() >= length) {
         System.arraycopy(stream.getBuf(), (int)stream.getConsumed(), destination[0], (int)position[0], (int)length);
         stream.setConsumed(stream.getConsumed() + length);
         long pending = stream.getPending() & 4294967295L;
         long copied = length & 4294967295L;
         stream.setPending(pending - copied & 4294967295L);
         stream.setWritten(stream.getWritten() + length);
         return copied + 0L & 4294967295L;
      } else if ((stream.getState() & 4) == 4) {
         long total = (stream.getPending() & 4294967295L) + 0L & 4294967295L;
         System.arraycopy(stream.getBuf(), (int)stream.getConsumed(), destination[0], (int)position[0], (int)stream.getPending());
         stream.setConsumed(stream.getConsumed() + stream.getPending());
         stream.setWritten(stream.getWritten() + stream.getPending());
         stream.setPending(0L);
         return (4294967295L & total) > 0L ? total : 4294967294L;
      } else {
         long total;
         // Drain the partial buffer first, moving position and length past it, then fall back to
         // scratch and mark. E.g. length 10 with 4 pending leaves 6 to read and total 4.
         if (stream.getPending() > 0L) {
            total = (stream.getPending() & 4294967295L) + 0L & 4294967295L;
            System.arraycopy(stream.getBuf(), (int)stream.getConsumed(), destination[0], (int)position[0], (int)stream.getPending());
            stream.setBuf(stream.getScratch());
            stream.setConsumed(stream.getMark());
            position[0] = (position[0] & 4294967295L) + (stream.getPending() & 4294967295L) & 4294967295L;
            length = (length & 4294967295L) - (stream.getPending() & 4294967295L) & 4294967295L;
            stream.setWritten(stream.getWritten() + stream.getPending());
            stream.setPending(0L);
         } else {
            stream.setBuf(stream.getScratch());
            stream.setConsumed(stream.getMark());
            total = 0L;
         }

         boolean done;
         long result;
         // The one-element arrays are rebuilt each pass and copied back at the bottom, so they act
         // as plain locals; done is cleared only when a read came back short and more bytes are
         // still needed.
         do {
            done = true;
            long[] remainingRef = new long[]{length};
            long[] totalRef = new long[]{total};
            long[] resultRef = new long[]{0L};
            byte[] target = destination[0];
            resultRef[0] = 0L;
            // A request smaller than capacity reads a whole capacity-sized chunk that becomes buf,
            // scratch and the mark origin, so any surplus stays pending for the next call.
            // Continuing the example with capacity 8 and 8 bytes read: 6 are copied, consumed
            // becomes 6, pending 2, and 10 is returned.
            if ((remainingRef[0] & 4294967295L) < (stream.getCapacity() & 4294967295L)) {
               byte[][] chunk = new byte[][]{null};
               stream.setPending(stream.readInto(chunk, stream.getCapacity()));
               byte[] buffer = chunk[0];
               stream.setScratch(buffer);
               stream.setBuf(buffer);
               stream.setMark(0L);
               stream.setConsumed(0L);
               // Setting bit 4 makes later calls take the no-read branch; bytes gathered earlier
               // in this call are still reported through total.
               if ((stream.getPending() & 4294967295L) == 4294967294L) {
                  stream.setPending(0L);
                  stream.setState(stream.getState() | 4);
                  resultRef[0] = (totalRef[0] & 4294967295L) > 0L ? totalRef[0] : 4294967294L;
               } else if ((stream.getPending() & 4294967295L) >= (remainingRef[0] & 4294967295L)) {
                  totalRef[0] = (totalRef[0] & 4294967295L) + (remainingRef[0] & 4294967295L) & 4294967295L;
                  System.arraycopy(stream.getBuf(), (int)stream.getConsumed(), target, (int)position[0], (int)remainingRef[0]);
                  stream.setConsumed(stream.getConsumed() + remainingRef[0]);
                  stream.setPending((stream.getPending() & 4294967295L) - (remainingRef[0] & 4294967295L) & 4294967295L);
                  stream.setWritten(stream.getWritten() + remainingRef[0]);
                  resultRef[0] = totalRef[0];
               } else {
                  totalRef[0] = (totalRef[0] & 4294967295L) + (stream.getPending() & 4294967295L) & 4294967295L;
                  System.arraycopy(stream.getBuf(), (int)stream.getConsumed(), target, (int)position[0], (int)stream.getPending());
                  stream.setBuf(stream.getScratch());
                  stream.setConsumed(stream.getMark());
                  position[0] = (position[0] & 4294967295L) + (stream.getPending() & 4294967295L) & 4294967295L;
                  remainingRef[0] = (remainingRef[0] & 4294967295L) - (stream.getPending() & 4294967295L) & 4294967295L;
                  stream.setWritten(stream.getWritten() + stream.getPending());
                  stream.setPending(0L);
                  done = false;
               }
            } else {
               // A request of at least capacity reads straight into a temporary array and copies
               // from it; pending ends at 0 on every outcome, so no surplus is kept.
               byte[][] chunk = new byte[][]{null};
               stream.setPending(stream.readInto(chunk, remainingRef[0]));
               if ((stream.getPending() & 4294967295L) != 4294967294L) {
                  System.arraycopy(chunk[0], 0, target, (int)position[0], (int)stream.getPending());
               }
               if ((stream.getPending() & 4294967295L) == 4294967294L) {
                  stream.setPending(0L);
                  stream.setState(stream.getState() | 4);
                  resultRef[0] = (totalRef[0] & 4294967295L) > 0L ? totalRef[0] : 4294967294L;
               } else if ((stream.getPending() & 4294967295L) >= (remainingRef[0] & 4294967295L)) {
                  totalRef[0] = (totalRef[0] & 4294967295L) + (stream.getPending() & 4294967295L) & 4294967295L;
                  stream.setWritten(stream.getWritten() + stream.getPending());
                  stream.setBuf(stream.getScratch());
                  stream.setConsumed(stream.getMark());
                  stream.setPending(0L);
                  resultRef[0] = totalRef[0];
               } else {
                  totalRef[0] = (totalRef[0] & 4294967295L) + (stream.getPending() & 4294967295L) & 4294967295L;
                  stream.setBuf(stream.getScratch());
                  stream.setConsumed(stream.getMark());
                  position[0] = (position[0] & 4294967295L) + (stream.getPending() & 4294967295L) & 4294967295L;
                  remainingRef[0] = (remainingRef[0] & 4294967295L) - (stream.getPending() & 4294967295L) & 4294967295L;
                  stream.setWritten(stream.getWritten() + stream.getPending());
                  stream.setPending(0L);
                  done = false;
               }
            }

            length = remainingRef[0];
            total = totalRef[0];
            result = resultRef[0];
         } while (!done);

         return result;
      }
   }

   // Reads the given number of bytes in reverse order into an unsigned value.
   public static long readUnsigned(byte[] data, long offset, long[] value, long length) {
      // count is length as unsigned 32-bit; bytes fill from index count-1 downward, e.g. length 2
      // puts data[offset] in bytes[1] and data[offset+1] in bytes[0]. Indices from count upward
      // keep what getBytesForUnsignedInteger(0) returned, and with length 0 the loop never runs.
      long count = length & 4294967295L;
      long target = 4294967295L & count - 1L;
      value[0] = 0L;
      byte[] bytes = ByteConverter.getBytesForUnsignedInteger(value[0]);
      int index = 0;

      for(; (long)index < count; target += -1L) {
         bytes[(int)target] = data[(int)((long)index + offset)];
         ++index;
      }

      value[0] = ByteConverter.readIntegerUnsigned(bytes, 0);
      return value[0];
   }

   /**
    * Appends a marker, position and length record to the tile's chunk array, growing it when full.
    * For marker 65424 it also stores position as the read time of the record at the tile's
    * base-time index. Every path that does not throw returns true.
    */
   public static boolean recordTilePart(long tileIndex, QueueState index, long marker, long position, long length) {
      if (index == null) {
         throw new NullValueException("codestream index");
      } else if (index.getItems() == null) {
         throw new NullValueException("Tile Index");
      } else {
         int tile = (int)tileIndex;
         GrowableList items = index.getItems();
         StreamStats stats = (StreamStats)items.get(tile);
         int count = stats.getCount();
         // Growth step: e.g. size 100 with count 100 becomes 200, and the old 100 entries are
         // copied into the new array.
         if ((long)(count + 1) > (stats.getSize() & 4294967295L)) {
            stats.setSize((stats.getSize() & 4294967295L) + 100L);
            count = stats.getCount();
            ShortTimeRecord[] grown = AllocatorFactory.forType(1).allocateArray(ShortTimeRecord.class, ((StreamStats)items.get(tile)).getSize() & 4294967295L);
            StreamStats current = index.getItems().get(tile);
            ShortTimeRecord[] existing = current.getChunks();
            System.arraycopy(existing, 0, grown, 0, existing.length);
            current.setChunks(grown);
         }

         ShortTimeRecord[] chunks = stats.getChunks();
         // Slots past the copied entries may be null, so a record is created on first use.
         if (chunks[count] == null) {
            chunks[count] = new ShortTimeRecord();
         }

         // The level keeps only the low 16 bits of marker, the delay the unsigned 32-bit position.
         chunks[count].setLevel((short)((int)marker));
         chunks[count].setDelay(position & 4294967295L);
         chunks[count].setCount((int)length);
         stats.setCount(count + 1);
         if ((marker & 4294967295L) == 65424L) {
            int recordIndex = (int)stats.getBaseTime();
            GrowableList<TimingStats> records = stats.getRecords();
            // With no records list the read time is dropped; a missing entry at that index is
            // inserted before use.
            if (records != null) {
               if (records.get(recordIndex) == null) {
                  records.add(recordIndex, new TimingStats());
               }

               records.get(recordIndex).setReadTime(position);
            }
         }

         return true;
      }
   }

   /**
    * Throws on a null reader or stream; otherwise returns true and does nothing else.
    */
   public static boolean checkReaders(DecodeContext reader, StreamCursor stream) {
      if (reader == null) {
         throw new NullArgumentException("rdr");
      } else if (stream == null) {
         throw new NullArgumentException("stream");
      } else {
         return true;
      }
   }
}
