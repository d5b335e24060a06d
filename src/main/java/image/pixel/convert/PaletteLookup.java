/*
 * Precomputes, for each of the 256 possible source bytes, the palette colours of every pixel
 * packed in it, so a packed byte expands with one lookup.
 */
package image.pixel.convert;

class PaletteLookup
  extends PaletteIndexedBase
{
  @Override
  protected final byte[][] buildTable(int[] paramArrayOfInt)
  {
    byte[][] arrayOfByte = new byte[256][];
    int i = 0;
    while (i < 256)
    {
      arrayOfByte[i] = new byte[bytesPerPixel * pixelsPerByte3];
      int k = 0;
      int j = 0;
      while (k < pixelsPerByte3)
      {
        // Takes the k-th field from the top: with srcBitsPerPixel = 2, k = 0 shifts by 6 and k = 1
        // by 4 before masking.
        int m = paramArrayOfInt[(i >> 8 - srcBitsPerPixel * (k + 1) & bitMask)];
        byte[] arrayOfByte1 = arrayOfByte[i];
        int n = j + 1;
        arrayOfByte1[j] = ((byte)(m >> 16));
        arrayOfByte1 = arrayOfByte[i];
        j = n + 1;
        arrayOfByte1[n] = ((byte)(m >> 8));
        arrayOfByte1 = arrayOfByte[i];
        arrayOfByte1[j] = ((byte)m);
        // Bits 24-31 are written last, after bits 16-23, 8-15 and 0-7.
        arrayOfByte[i][(j + 1)] = ((byte)(m >> 24));
        k += 1;
        j += 2;
      }
      i += 1;
    }
    return arrayOfByte;
  }
}
