/*
 * Builds a 256-row table that expands each packed source byte into the colours of its pixels,
 * three bytes per pixel taken from bits 16–23, 8–15 and 0–7 of the colorTable entry.
 */
package image.pixel.convert;

class PaletteTableBuilder extends PaletteIndexedBase {
   @Override
   protected final byte[][] buildTable(int[] colorTable) {
      byte[][] data = new byte[256][];
      int rowLength = this.bytesPerPixel * this.pixelsPerByte3;

      for(int source = 0; source < 256; ++source) {
         data[source] = new byte[rowLength];
         int index = 0;

         for(int pixel = 0; pixel < this.pixelsPerByte3; ++pixel) {
            // Pixels are read from the high bits first; with 2-bit samples, pixel 1 uses shift 4.
            int shift = 8 - this.srcBitsPerPixel * (pixel + 1);
            int currentPixels = source >> shift & this.bitMask;
            int color = colorTable[currentPixels];
            data[source][index++] = (byte)(color >> 16);
            data[source][index++] = (byte)(color >> 8);
            data[source][index++] = (byte)color;
         }
      }

      return data;
   }
}
