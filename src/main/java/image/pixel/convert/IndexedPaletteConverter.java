/*
 * Repacks indexed pixels from one bit depth to another through a table that maps each source byte
 * to its output bytes. onInit must run first: it checks both palettes and fills paletteLookup for
 * all 256 source byte values. The sample values come from options: palette colour matching, a
 * direct copy of the index, or the table mapIndexedData builds. convertPixels then walks each row
 * byte by byte and copies table entries. It skips leading outputs when the first pixel does not
 * start on a byte boundary.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.array.MathOps;
import app.convert.NullArgumentException;
import app.geometry.util.PaletteCache;

class IndexedPaletteConverter extends PixelConverter {
   /**
    * Output bytes produced per source byte, never below 1; for example, 4-bit to 8-bit gives 2 / 1
    * = 2.
    */
   private int samplesPerByte;
   /**
    * Equal to 8 / samplesPerByte; convertPixels divides the starting bit offset by it to pick the
    * table section the first pixel falls in.
    */
   private int pixelsPerByte4;
   /**
    * Holds samplesPerByte sections of 256 entries: entry source + 256·k is the k-th output byte
    * for source byte value source.
    */
   protected byte[] paletteLookup;

   @Override
   protected final void onInit() {
      if (this.srcPalette == null) {
         throw new NullArgumentException("SourcePalette");
      } else if (this.destPalette == null) {
         throw new NullArgumentException("DestinationColorPalette");
      } else {
         int srcPixels = 1 << this.srcBitsPerPixel;
         int samplesPerByte3 = 8 / this.srcBitsPerPixel;
         int mask3 = srcPixels - 1;
         int dstPixels = 1 << this.bitsPerPixel;
         int mask4 = dstPixels - 1;
         int samplesPerByte4 = 8 / this.bitsPerPixel;
         this.samplesPerByte = samplesPerByte3 / samplesPerByte4;
         // When the destination packs more samples per byte than the source, the ratio is 0 (8-bit
         // to 4-bit gives 1 / 2 = 0), so each output byte holds one sample in its top bits.
         if (this.samplesPerByte == 0) {
            this.samplesPerByte = 1;
            samplesPerByte4 = samplesPerByte3;
         }

         this.pixelsPerByte4 = 8 / this.samplesPerByte;
         this.paletteLookup = new byte[256 * this.samplesPerByte];
         if (this.options == 1) {
            PaletteCache palette = new PaletteCache(this.destPalette);
            int[] colors = PixelConverter.growPalette(this.srcPalette, this.srcBitsPerPixel).getBreaks();

            // In mode 1 each source sample becomes a colour through the grown source palette and
            // is then matched in the destination palette; an index too large for bitsPerPixel bits
            // becomes fallbackIndex.
            for(int source = 0; source < 256; ++source) {
               int bitShift = 8 - this.srcBitsPerPixel;
               int i = 0;

               int s;
               int aB;
               // Samples are read from the high bits down, and bitShift keeps falling across all
               // output bytes of one source byte. For 4-bit to 8-bit and source 0x3A, sample 3
               // lands in lookup[0x3A] and sample 0xA in lookup[0x3A + 256].
               for(s = 0; i < samplesPerByte3; s += 256) {
                  aB = 8 - this.bitsPerPixel;
                  byte val = 0;

                  for(int j = 0; j < samplesPerByte4; ++j) {
                     int color = colors[source >> bitShift & mask3];
                     int paletteIndex = palette.indexOf(color);
                     if (paletteIndex > mask4) {
                        paletteIndex = this.fallbackIndex;
                     }

                     // The & 255 drops any bits shifted past the byte.
                     val = (byte)(val & 255 | paletteIndex << aB & 255);
                     bitShift -= this.srcBitsPerPixel;
                     aB -= this.bitsPerPixel;
                  }

                  this.paletteLookup[source + s] = val;
                  i += samplesPerByte4;
               }
            }
         } else if (this.options == 0) {
            for(int source = 0; source < 256; ++source) {
               int bitShift = 8 - this.srcBitsPerPixel;
               int i = 0;

               int s;
               int aB;
               for(s = 0; i < samplesPerByte3; s += 256) {
                  aB = 8 - this.bitsPerPixel;
                  byte val = 0;

                  for(int j = 0; j < samplesPerByte4; ++j) {
                     int c = source >> bitShift & mask3;
                     if (c > mask4) {
                        c = this.fallbackIndex;
                     }

                     val = (byte)(val & 255 | c << aB & 255);
                     bitShift -= this.srcBitsPerPixel;
                     aB -= this.bitsPerPixel;
                  }

                  this.paletteLookup[source + s] = val;
                  i += samplesPerByte4;
               }
            }
         } else {
            // Any other mode takes each output sample from the byte table built over the srcPixels
            // source indexes, with no range check.
            byte[] colors = mapIndexedData(this.srcIndexConverter, this.srcModel, this.destModel, srcPixels, dstPixels);

            for(int source = 0; source < 256; ++source) {
               int bitShift = 8 - this.srcBitsPerPixel;
               int i = 0;

               int s;
               int aB;
               for(s = 0; i < samplesPerByte3; s += 256) {
                  aB = 8 - this.bitsPerPixel;
                  byte val = 0;

                  for(int j = 0; j < samplesPerByte4; ++j) {
                     int c = source >> bitShift & mask3;
                     val = (byte)(val & 255 | (colors[c] & 255) << aB & 255);
                     bitShift -= this.srcBitsPerPixel;
                     aB -= this.bitsPerPixel;
                  }

                  this.paletteLookup[source + s] = val;
                  i += samplesPerByte4;
               }
            }
         }

      }
   }

   @Override
   protected void convertPixels(byte[] sourcePixels, int sourceOffset, int sourceByteX, int converterWidth, int converterHeight, byte[] destinationPixels, int destOffset, int destLineSize) {
      // Here sourceByteX counts bits. Example: sourceByteX 4, a 4-bit source and width 3 give
      // srcBits 16, srcBytes 2, dstStartByte 1, dstBytes 3 and startSample 1. So the first source
      // byte writes only its second output, and the next source byte writes both of its outputs.
      int srcBits = sourceByteX + this.srcBitsPerPixel * converterWidth;
      int srcBytes = (srcBits - 1) / 8 - sourceByteX / 8 + 1;
      int dstBits = sourceByteX * this.samplesPerByte;
      int dstStartByte = dstBits / 8;
      dstBits = srcBits * this.samplesPerByte;
      int dstBytes = (dstBits - 1) / 8 - dstStartByte + 1;
      int startSample = sourceByteX / this.pixelsPerByte4 % this.samplesPerByte;
      int yOffset = 0;

      for(int ySourceOffset = sourceOffset; yOffset < converterHeight; ySourceOffset += lineSize) {
         int xColorOffset = startSample << 8;
         int skippedSamples = startSample;
         int xSourceOffset = ySourceOffset;
         int xDestOffset = destOffset + yOffset * destLineSize;
         int written = 0;

         for(int byteIndex = 0; byteIndex < srcBytes; byteIndex++) {
            int val = sourcePixels[xSourceOffset++] & 255;
            int perByte = this.samplesPerByte;
            // n is what is left of this source byte after the skipped samples, capped so the row
            // never writes more than dstBytes.
            int n = MathOps.minInt(perByte, perByte - skippedSamples);
            n = MathOps.minInt(n, dstBytes - written);

            for(int k = 0; k < n; ++k) {
               destinationPixels[xDestOffset + written] = this.paletteLookup[val + xColorOffset];
               xColorOffset += 256;
               written++;
            }

            // Only the first source byte of a row can start partway into the table.
            skippedSamples = 0;
            xColorOffset = 0;
         }

         yOffset++;
      }

   }
}
