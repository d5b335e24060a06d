/*
 * Record with opcode 14 that carries an optional palette. The layout is a colour count, the
 * palette's offset from the record start, the colours, and a trailing size equal to the whole
 * record length. readData checks the trailing size and the palette bounds before loading colours.
 * dataSize and writeData build the same layout from the palette array and treat null as empty.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;
import java.io.IOException;

final class PaletteEofRecord extends DrawOp {
   private Color[] palette;

   @Override
   public final int opcode() {
      return 14;
   }

   @Override
   public final void readData(byte[] bytes, int offset, int length) throws DecodeException, IOException {
      // The trailing size field is read from the last 4 body bytes. Zero leaves the palette unset;
      // otherwise it must equal the body length plus the 8-byte record header, e.g. 28 for a
      // 20-byte body.
      int size = EmfParser.readInt(bytes, offset + length - 4);
      if (size != 0) {
         if (size - 8 != length) {
            throw new IOException("Error in EMREOF record");
         } else {
            int count = EmfParser.readInt(bytes, offset);
            int pos = offset + 4;
            // The stored offset counts from the record start, 8 bytes before offset, so it is
            // turned into an index into bytes.
            int paletteOffset = EmfParser.readInt(bytes, pos) + (offset - 8);
            int dataStart = pos + 4;
            if (count > 0) {
               // The colours must start no earlier than just after the two fields and must end
               // before the trailing size field.
               if (paletteOffset < dataStart || (count << 2) + paletteOffset > dataStart + length - 4) {
                  throw new IOException("Error reading palette");
               }

               this.palette = new Color[count];

               for(int index = 0; index < count; paletteOffset += 4) {
                  this.palette[index] = EmfParser.readColor(bytes, paletteOffset);
                  ++index;
               }
            }

         }
      }
   }

   @Override
   protected final int dataSize() {
      int count;
      if (this.palette != null) {
         count = this.palette.length;
      } else {
         count = 0;
      }

      // Count, palette offset and trailing size, plus 4 bytes per colour, e.g. 2 colours give 20.
      return (count + 3) << 2;
   }

   @Override
   public final int writeData(byte[] bytes, int offset) {
      int base = offset - 8;
      int count;
      if (this.palette != null) {
         count = this.palette.length;
      } else {
         count = 0;
      }

      EmfParser.writeInt(bytes, offset, count);
      int pos = offset + 4;
      // pos - base + 4 is 16, the colours' distance from the record start; zero marks that there
      // is no palette.
      EmfParser.writeInt(bytes, pos, count > 0 ? pos - base + 4 : 0);
      pos += 4;

      for(int index = 0; index < count; pos += 4) {
         EmfParser.writeColor(bytes, pos, this.palette[index]);
         ++index;
      }

      // Whole record length including this field, e.g. 28 for two colours, which matches the check
      // in readData.
      EmfParser.writeInt(bytes, pos, pos - base + 4);
      pos += 4;
      return pos;
   }
}
