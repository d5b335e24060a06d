/*
 * Stores a one-bit-per-pixel image as rows of whole bytes, with the leftmost pixel in the most
 * significant bit and one spare byte after the last row. Single pixels go through getPixel and
 * setPixelValue, and whole rows through copyRow. A BitmapCursor from createCursor is advanced by
 * readBit to stream one row left to right. combine composites another bitmap onto this one,
 * clipped to the edges, and subBitmap copies a region out, reading zeros outside the image.
 */
package a.a.a.jbig2.decode;

import app.convert.ArrayUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;

final class Jbig2Bitmap {
   private int width;
   private int height;
   private int stride;
   private byte[] data;

   Jbig2Bitmap(int width, int height) {
      // Rows times bytes per row, plus the spare byte, must fit in an int. Width 100 and height
      // 1000 give stride 13 and an array of 13001 bytes.
      if(width < 0 || height < 0 || (long)height * ((width + 7L) >> 3) + 1L > Integer.MAX_VALUE) {
         throw new SystemException2(StringUtil.concat("Invalid bitmap size (", Integer.valueOf(width), "x", Integer.valueOf(height), ")"));
      }

      this.width = width;
      this.height = height;
      this.stride = width + 7 >> 3;
      this.data = new byte[height * this.stride + 1];
      this.data[height * this.stride] = 0;
   }

   final void clear() {
      this.fill((byte)0);
   }

   final int getHeight() {
      return this.height;
   }

   final int getPixel(int x, int y) {
      // Coordinates outside the image read as 0. subBitmap relies on this to pad a region that
      // reaches past the edge.
      if(x >= 0 && y >= 0 && x < this.width && y < this.height) {
         int b0 = this.data[this.stride * y + (x >> 3)] & 255;
         // For x = 10 this reads byte 1 of the row with shift 5, which is the third bit from the
         // left.
         int shift = 7 - x % 8;
         return b0 >> shift & 1;
      } else {
         return 0;
      }
   }

   final int getWidth() {
      return this.width;
   }

   final int readBit(Jbig2Bitmap.BitmapCursor c) {
      if(!c.active) {
         return 0;
      } else if(c.count < 0) {
         ++c.count;
         return 0;
      } else {
         int bit = this.data[c.byteIndex] & 255;
         bit = bit >> c.bitIndex & 1;
         if(c.bitIndex == 0) {
            ++c.byteIndex;
            c.bitIndex = 7;
         } else {
            --c.bitIndex;
         }

         ++c.count;
         // After the last column the cursor goes inactive and returns 0 from then on, so it never
         // runs into the next row.
         if(c.count == this.width) {
            c.active = false;
         }

         return bit;
      }
   }

   final void combine(Jbig2Bitmap src, int x, int y, int op) {
      for(int i = 0; i < src.height; ++i) {
         int yr = y + i;
         if(yr >= 0 && yr < this.height) {
            for(int j = 0; j < src.width; ++j) {
               int xr = x + j;
               if(xr >= 0 && xr < this.width) {
                  int a = this.getPixel(xr, yr);
                  int b = src.getPixel(j, i);
                  // a is the destination pixel and b the source pixel. Case 3 is XNOR: a = 1 and b
                  // = 0 give ~1, whose low bit is 0. An unknown op throws only once some source
                  // pixel lands inside this bitmap.
                  switch(op) {
                  case 0:
                     b |= a;
                     break;
                  case 1:
                     b &= a;
                     break;
                  case 2:
                     b ^= a;
                     break;
                  case 3:
                     b = ~(a ^ b);
                     break;
                  case 4:
                     // replace: keep the source pixel
                     break;
                  default:
                     throw new SystemException2(StringUtil.format("Unknown combine operation ({0})", Integer.valueOf(op)));
                  }

                  this.setPixelValue(xr, yr, (b & 1) != 0);
               }
            }
         }
      }

   }

   // the trailing padding byte is left untouched
   final void fill(byte value) {
      for(int i = 0; i < this.data.length - 1; ++i) {
         this.data[i] = value;
      }

   }

   final void copyRow(int dst, int src) {
      // Copies one whole row of stride bytes, including any unused bits at its end. Row numbers
      // are not checked against the height.
      ArrayUtils.arraycopy(this.data, src * this.stride, this.data, dst * this.stride, this.stride);
   }

   final Jbig2Bitmap.BitmapCursor createCursor(int x, int y) {
      Jbig2Bitmap.BitmapCursor c = new Jbig2Bitmap.BitmapCursor();
      // A row outside the image, or a start at or past the right edge, gives an inactive cursor
      // that reads only zeros.
      if(y < this.height && y >= 0 && x < this.width) {
         int rowStart = y * this.stride;
         if(x < 0) {
            c.byteIndex = rowStart;
            c.bitIndex = 7;
            // count keeps the negative x, so createCursor(-3, y) makes readBit return three zeros
            // before pixel 0.
            c.count = x;
            c.active = true;
         } else {
            c.byteIndex = rowStart + (x >> 3);
            c.active = true;
            c.bitIndex = 7 - x % 8;
            c.count = x;
         }
      } else {
         c.active = false;
      }

      return c;
   }

   final void setPixel(int x, int y) {
      this.setPixelValue(x, y, true);
   }

   final void clearPixel(int x, int y) {
      this.setPixelValue(x, y, false);
   }

   final Jbig2Bitmap subBitmap(int x, int y, int w, int h) {
      Jbig2Bitmap bitmap = new Jbig2Bitmap(w, h);
      bitmap.fill((byte)0);

      for(int i = 0; i < h; ++i) {
         for(int j = 0; j < w; ++j) {
            int rp = this.getPixel(x + j, y + i);
            if(rp != 0) {
               bitmap.setPixelValue(j, i, true);
            }
         }
      }

      return bitmap;
   }

   final void setPixelValue(int x, int y, boolean value) {
      // Callers must keep x and y inside the bitmap. combine and subBitmap check their bounds
      // before calling this.
      int byteIndex = y * this.stride + (x >> 3);
      byte bitIndex = (byte)(1 << 7 - x % 8);
      if(value) {
         this.data[byteIndex] = (byte)(this.data[byteIndex] | bitIndex);
      } else {
         // For x % 8 == 0 the mask byte is -128. 255 - (-128) is 383, whose low byte 0x7F still
         // clears only the top bit.
         this.data[byteIndex] = (byte)(this.data[byteIndex] & (byte)(255 - bitIndex));
      }

   }

   final void setAll() {
      // 0xFF also sets the unused bits at the end of each row. getPixel never reads them, but
      // getData exposes them.
      this.fill((byte)-1);
   }

   final byte[] getData() {
      // Returns the backing array itself, spare byte included, so writes through it change the
      // bitmap.
      return this.data;
   }

   static final class BitmapCursor {
      public int byteIndex;
      public int bitIndex;
      /**
       * Column of the next pixel to read; it is negative while the cursor is still left of the
       * image.
       */
      public int count;
      public boolean active = false;

      BitmapCursor() {
      }
   }
}
