package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.GrowableList;
import app.imaging.IntPoint;
import app.imaging.SeekableStream;
import app.error.ApplicationException;
import app.error.InvalidArgumentException;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.core.imaging.engine.internal.impl.codec.LzwStream;
import app.geometry.util.BigEndianCodec;

class RleRowDecoder {
   private LzwStream inflater;
   private int rowOffset;
   private int rowIndex;
   private final int rowBytes;
   private final int startOffset;
   private final RleTileReader source;
   private final long dataStart;
   private long position;
   private int format;

   RleRowDecoder(RleTileReader source, int dataOffset, int startOffset, int rowBytes, int format) {
      this.rowBytes = rowBytes;
      this.startOffset = startOffset;
      this.source = source;
      this.dataStart = source.getOffset() + (long)source.tableSize + (long)dataOffset;
      this.position = this.dataStart;
      this.format = format;
   }

   // Sums the next rowCount entries of the length table (4-byte or 2-byte entries),
   // reloading the table buffer from the stream whenever an entry lies outside it.
   static int decodeRle(int rowCount, int[] tablePosition, int blockSize, int[] bufferStart, byte[] buffer, SeekableStream stream, long streamOffset, int format, int[] bufferLength) {
      int total;
      int remaining;
      int entry;
      int index;
      if (format == 4) {
         int maxRead = buffer.length / 2 << 1;
         total = 0;

         for(remaining = rowCount; remaining > 0; --remaining) {
            entry = tablePosition[0];
            index = entry - bufferStart[0];
            if(index < 0 || index + 3 >= bufferLength[0]) {
               stream.seek(streamOffset + (long)entry, 0);
               int toRead = MathOps.minInt(maxRead, blockSize - tablePosition[0] % blockSize);
               if(stream.read(buffer, 0, toRead) != toRead) {
                  throw new ApplicationException("Cannot load rle table header.");
               }

               bufferStart[0] = entry;
               bufferLength[0] = toRead;
               index = 0;
            }

            total += BigEndianCodec.readInt(buffer, index);
            tablePosition[0] += 4;
         }

         return total;
      } else if(format == 2) {
         int maxRead = buffer.length / 2 << 1;
         total = 0;

         for(remaining = rowCount; remaining > 0; --remaining) {
            entry = tablePosition[0];
            index = entry - bufferStart[0];
            if(index < 0 || index + 1 >= bufferLength[0]) {
               stream.seek(streamOffset + (long)entry, 0);
               int toRead = MathOps.minInt(maxRead, blockSize - tablePosition[0] % blockSize);
               if(stream.read(buffer, 0, toRead) != toRead) {
                  throw new ApplicationException("Cannot load rle table header.");
               }

               bufferStart[0] = entry;
               bufferLength[0] = toRead;
               index = 0;
            }

            total += BigEndianCodec.readShort(buffer, index);
            tablePosition[0] += 2;
         }

         return total;
      } else {
         throw new InvalidArgumentException("Usupported RLE format");
      }
   }

   public static GrowableList<TextRun> stripTrailingBlanks(GrowableList<TextRun> runs) {
      GrowableList<TextRun> result = new GrowableList<>();
      result.addAll(runs);

      for(int index = runs.size() - 1; index > 0 && isBlankLine(runs.getAt(index)); --index) {
         result.removeAt(index);
      }

      return result;
   }

   public static boolean isBlankLine(TextRun run) {
      String label = run.getLabel();
      return " ".equals(label) || "\r".equals(label) || "\t".equals(label) || "\n".equals(label) || StringUtils2.equalsNullSafe(label, CharHelper2.toStringOf('\u0003'));
   }

   // Positions the decompressor at the start point (re-seeking when moving backwards or to another row)
   // and reads decompressed chunks into the buffer.
   public void decodeRow(IntPoint start, IntPoint end, byte[] buffer, int bufferSize, int[] skipped, int[] lastRead) {
      int startByte = start.getX() * this.source.getHeader().getBitDepth() / 8;
      if(this.rowIndex != start.getY() || start.getY() == this.rowIndex && startByte < this.rowOffset) {
         this.position = this.dataStart;
         int rows = start.getY();
         if(rows > 0) {
            int[] tablePosition = new int[]{this.startOffset};
            int[] bufferStart = new int[]{this.source.tableOffset};
            int[] bufferLength = new int[]{this.source.tableLength};
            int skippedBytes = decodeRle(rows, tablePosition, this.rowBytes, bufferStart, this.source.rleTable, this.source.getContainer(), this.source.getOffset(), this.format, bufferLength);
            this.source.tableOffset = bufferStart[0];
            this.source.tableLength = bufferLength[0];
            this.position += (long)skippedBytes;
         }

         this.rowOffset = 0;
         this.rowIndex = start.getY();
         this.inflater = null;
      }

      if(this.inflater == null) {
         int tableStart = (this.format == 4 ? this.rowIndex << 2 : this.rowIndex << 1) + this.startOffset;
         int rowsLeft = this.source.getHeader().getHeight() - this.rowIndex;
         int[] tablePosition = new int[]{tableStart};
         int[] bufferStart = new int[]{this.source.tableOffset};
         int[] bufferLength = new int[]{this.source.tableLength};
         int compressedLength = decodeRle(rowsLeft, tablePosition, this.rowBytes, bufferStart, this.source.rleTable, this.source.getContainer(), this.source.getOffset(), this.format, bufferLength);
         this.source.tableOffset = bufferStart[0];
         this.source.tableLength = bufferLength[0];
         this.source.getContainer().seek(this.position, 0);
         this.inflater = new LzwStream(new SeekableStream(this.source.getContainer().getStream()), compressedLength);
      }

      int bytesPerSample = this.source.getBytesPerSample();
      int remaining = ((end.getX() - 1) * this.source.getHeader().getBitDepth() + this.source.getHeader().getBitDepth() - 1) / 8 - this.rowOffset + ((end.getY() - start.getY() - 1) * bytesPerSample + 1);
      int skip = startByte - this.rowOffset;

      int read;
      boolean again;
      do {
         read = this.inflater.readChunk(buffer, 0, MathOps.minInt(remaining, bufferSize));
         if(read == 0) {
            throw new ApplicationException("The stream has no more information in the compressed data. Possibly the data is corrupt.");
         }

         remaining -= read;
         int consumed = this.rowOffset + read;
         int offsetInRow = consumed % bytesPerSample;
         int rowsAdvanced = consumed / bytesPerSample;
         this.rowOffset = offsetInRow;
         this.rowIndex += rowsAdvanced;
         if(skip >= bufferSize) {
            skip -= read;
            again = true;
         } else {
            again = false;
         }
      } while(again);

      skipped[0] = skip;
      lastRead[0] = read;
   }
}
