/*
 * Reads bits, least significant first, from TIFF strips located by the strip offset and byte-count
 * arrays (tags 273 and 279). selectStrip or seekStrip must run before reading, because they create
 * the SegmentReader and clear the bit state. readBits then refills the accumulator byte by byte
 * from the reader's chunks and reports end or error status in a DecodeResult. A PrefixTable built
 * from height, strip count and rows per strip answers the row-to-strip lookups.
 */
package app.codec.bitstream;

import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;
import app.geometry.util.BufferProvider;
import app.geometry.util.TaggedBuffer;
import codec.primitives.PrimitiveReader;
import app.util.tables.PrefixTable;
import app.strips.SegmentReader;
import app.image.tiff.color.TiffColorConverter;

public class StreamReader extends BitReader implements BufferProvider {
   private final PrimitiveReader source;
   private final int mode;
   private final long[] offsets;
   private final long[] lengths;
   private final PrefixTable table;
   private int stripIndex;
   private SegmentReader decoder;
   private byte[] buffer;
   private int bufferLength;

   public StreamReader(PrimitiveReader source, ImageFileDirectory directory, int height, int rowsPerStrip) {
      this(source, directory, height, directory.readLongArrayCached(273), directory.readLongArrayCached(279), rowsPerStrip);
   }

   public StreamReader(PrimitiveReader source, ImageFileDirectory directory, int height, long[] offsets, long[] lengths, int rowsPerStrip) {
      this.source = source;
      this.mode = directory.getFillOrder();
      this.offsets = offsets;
      this.lengths = lengths;
      this.table = new PrefixTable(height, offsets.length, rowsPerStrip);
   }

   private void loadStrip() {
      long offset = this.offsets[this.stripIndex];
      long length = this.lengths[this.stripIndex];
      // Offset and length are masked to their low 32 bits, so they are read as unsigned 32-bit
      // values.
      this.decoder = new SegmentReader(this.source, offset & 4294967295L, length & 4294967295L);
      // Clearing the bits and dropping the buffer makes the next readBits fetch from the new
      // strip, not from leftover bytes.
      this.clearBits();
      this.buffer = null;
      this.bufferLength = 0;
   }

   /**
    * Bits are only peeked here; the caller consumes them with skipBits. With 5 bits buffered and
    * count 12, one byte is shifted left by 5 and ORed in, giving 13 bits.
    */
   public DecodeResult readBits(int count, boolean masked) {
      boolean complete = false;
      int kind = 0;
      int flags = 0;
      int value;
      String label;

      while(true) {
         if (this.bitCount >= count) {
            label = null;
            value = 0;
            complete = true;
            break;
         }

         if (this.bitPos >= this.bufferLength) {
            TaggedBuffer chunk = this.decoder.read();
            // The chunk's length field carries its status, 0 for data, and its start field gives
            // the number of valid bytes.
            kind = chunk.length;
            flags = chunk.flags;
            if (kind != 0) {
               // at the end of the data, whatever bits are still buffered are returned
               if (kind == 1 && this.bitCount != 0) {
                  // Setting bitCount to count lets a following skipBits(count) empty the
                  // accumulator; this value is returned unmasked.
                  this.bitCount = count;
                  value = (int)this.bitBuffer;
                  kind = 0;
               } else {
                  value = 0;
               }

               label = chunk.label;
               break;
            }

            this.buffer = chunk.bytes;
            this.bufferLength = chunk.start;
            this.bitPos = 0;
            // Fill order 1 converts each chunk fetched here, while getFormat converts only on
            // order 2.
            if (this.mode == 1) {
               TiffColorConverter.convertBytes(this.buffer, 0, this.bufferLength);
            }
         }

         long current = this.bitBuffer & 4294967295L;
         long next = this.buffer[this.bitPos++] & 255L;
         next <<= this.bitCount & 31;
         next &= 4294967295L;
         this.bitBuffer = current | next;
         this.bitBuffer &= 4294967295L;
         this.bitCount += 8;
      }

      if (complete) {
         value = (int)this.bitBuffer;
         if (masked) {
            // Keeps the low count bits, so count 3 masks with 7.
            value &= (1 << count) - 1;
         }
      }

      DecodeResult result = new DecodeResult();
      result.label = label;
      result.value = value;
      result.kind = kind;
      result.extra = flags;
      return result;
   }

   /**
    * A row of 0 or less starts from index 0, and the index after the row's own is clamped to the
    * last one, so with four entries index 3 stays 3.
    */
   public int nextIndex(int row) {
      int index;
      if (row > 0) {
         index = this.table.floorIndex(row);
      } else {
         index = 0;
      }

      ++index;
      if (index >= this.table.size()) {
         --index;
      }

      return this.table.valueAt(index);
   }

   public int selectStrip(int row) {
      this.stripIndex = 0;
      if (row > 0) {
         this.stripIndex = this.table.floorIndex(row);
      }

      this.loadStrip();
      return this.table.valueAt(this.stripIndex);
   }

   public int getStripIndex() {
      return this.stripIndex;
   }

   public int seekStrip(int index) {
      // An index outside the range raises a FormatException naming the valid range, 0 to the strip
      // count minus one.
      if (index >= 0 && index < this.offsets.length) {
         this.stripIndex = index;
         this.loadStrip();
         return this.table.valueAt(this.stripIndex);
      } else {
         throw new FormatException(StringUtils2.concatStrings("The strip/tile index=", IntConversions.formatIntDefault(index), " not included in the range from 0 to ", IntConversions.formatIntDefault(this.offsets.length - 1)));
      }
   }

   public int currentNext() {
      int row = this.table.valueAt(this.stripIndex);
      return this.nextIndex(row);
   }

   public TaggedBuffer getFormat() {
      // Reads the next chunk directly. With status 0 its bytes become the buffer, otherwise the
      // buffer is cleared, and the chunk is returned either way.
      TaggedBuffer chunk = this.decoder.read();
      if (chunk.length == 0) {
         this.buffer = chunk.bytes;
         this.bufferLength = chunk.start;
         if (this.mode == 2) {
            TiffColorConverter.convertBytes(this.buffer, 0, this.bufferLength);
         }
      } else {
         this.buffer = null;
         this.bufferLength = 0;
      }

      return chunk;
   }
}
