/*
 * Maps three-byte colour pixels to palette indices and packs several indices into each output
 * byte, most significant first; pendingBits holds the partly filled byte between pixels.
 */
package image.pixel.convert;

class  IndexPacker
  extends PackedIndexConverter
{
  private byte pendingBits;
  
  @Override
  protected final void convertLine(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte2, int paramInt4, int paramInt5, int paramInt6)
  {
    int j = 0;
    while (j < paramInt3)
    {
      int k = lineSize * j + paramInt1;
      int i = j * paramInt5 + paramInt4;
      // Each row starts at shift paramInt6. With paramInt6 = 4 and bitsPerPixel = 4, two pixels
      // land at shifts 4 and 0, and the byte is then written.
      int m = paramInt6;
      int n = 0;
      while (n < paramInt2)
      {
        int i1 = k + 1;
        int r = paramArrayOfByte1[k] + 256 & 0xFF;
        k = i1 + 1;
        int g = paramArrayOfByte1[i1] + 256 & 0xFF;
        int b = paramArrayOfByte1[k] + 256 & 0xFF;
        k += 1;
        int a = 255;
        int argb = a << 24 | r << 16 | g << 8 | b;
        i1 = paletteMapper.getIndex(argb);
        r = i1;
        // An index above indexMask cannot fit in the field, so fallbackIndex is used.
        if (i1 > indexMask) {
          r = fallbackIndex;
        }
        pendingBits = ((byte)(pendingBits + 256 & 0xFF | r << m & 0xFF));
        m -= bitsPerPixel;
        // Flush the packed byte once it is full or the row ends.
        if ((m < 0) || (n + 1 == paramInt2))
        {
          m = resetShift;
          paramArrayOfByte2[i] = pendingBits;
          pendingBits = 0;
          i += 1;
        }
        n += 1;
      }
      j += 1;
    }
  }
}
