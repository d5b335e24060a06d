/*
 * Decodes a BMP: it reads the headers, finds and reads the color table that lies between the
 * headers and the pixel data, and builds a PaletteImage. The raster decoder gets a copy of the BMP
 * and of the palette, while the PaletteImage wraps the originals and is then set as the decoder's
 * source.
 */
package app.image.probe;

import app.bmp.AbstractRasterDecoder;
import app.bmp.BmpImage;
import app.bmp.RasterDecoderFactory;
import app.image.header.PaletteImage;
import app.imaging.PathSegments;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.IndexedPalette;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

public class PaletteImageDecoder
  implements ImageFactory
{
  @Override
  public RasterImage createImage(SeekableStream paramSeekableStream, ContentState paramContentState)
  {
    BmpImage localBmpImage = new BmpImage();
    localBmpImage.readFrom(paramSeekableStream);
    // The palette starts at mask plus the 14-byte file header plus the info header size; with mask
    // 0 and a 40-byte info header, that is 54.
    int i = localBmpImage.getFileHeader().getMask() + 14 + (int)localBmpImage.getInfoHeader().getSize();
    int j;
    PathSegments localColorPalette;
    // A 12-byte info header uses 3-byte palette entries; every other size uses 4-byte entries.
    if ((localBmpImage.getInfoHeader().getSize() & 0xFFFFFFFFL) == 12L) {
      j = 3;
    } else {
      j = 4;
    }
   
    // The entry count is the gap before the pixel offset divided by the entry size: offset 1078
    // and start 54 give (1078 - 54) / 4 = 256.
    int k = (int)((localBmpImage.getOffset() & 0xFFFFFFFFL) - i) / j;
    long n = (paramSeekableStream.getLength() - i) / j;
    // Caps the count at the number of entries the stream can hold past the palette start. A
    // negative count is left as is and means no palette.
    if ((k > 0) && (k > n)) {
      k = (int)Math.max(n, 0L);
    }
    // A 1-bit image with no palette gap gets two entries, and its pixel offset moves forward by
    // two entry sizes.
    if ((localBmpImage.getBitCount() == 1) && (k <= 0))
    {
      localBmpImage.setOffset(localBmpImage.getOffset() + (j << 1));
      k = 2;
    }
    if (k > 0)
    {
      int[] arrayOfInt = new int[k];
      paramSeekableStream.seek(i, 0);
      byte[] arrayOfByte = new byte[j];
      // Palette entries are stored as BGR(A); build opaque ARGB values.
      for (int m = 0; m < k; m++)
      {
        paramSeekableStream.read(arrayOfByte);
        arrayOfInt[m] = (0xFF000000 | (arrayOfByte[2] & 0xFF) << 16 | (arrayOfByte[1] & 0xFF) << 8 | arrayOfByte[0] & 0xFF);
      }
    
      localColorPalette = new IndexedPalette(arrayOfInt);
    }
    else
    {
      localColorPalette = null;
    }
    BmpImage localBmpImage2 = new BmpImage(localBmpImage);
    
    // The copy given to the decoder keeps the original palette's isClosed flag, and its length
    // comes from the palette itself rather than from the earlier count.
    boolean bool = (localColorPalette != null) && (localColorPalette.isClosed());
    IndexedPalette localIndexedPalette2 = null;
    if (localColorPalette != null)
    {
      k = localColorPalette.getLength();
      int[] arrayOfInt2 = new int[k];
      System.arraycopy(localColorPalette.getBreaks(), 0, arrayOfInt2, 0, k);
      localIndexedPalette2 = new IndexedPalette(arrayOfInt2, bool);
    }
    AbstractRasterDecoder localAbstractRasterDecoder = RasterDecoderFactory.create(paramSeekableStream, localBmpImage2, localIndexedPalette2, paramContentState);
    PaletteImage localPaletteImage = PaletteImage.wrapState(localBmpImage, localColorPalette, localAbstractRasterDecoder);
    // Links the decoder back to the image that wraps it; this has to follow wrapState, which needs
    // the decoder first.
    localAbstractRasterDecoder.setSource(localPaletteImage);
    if ((paramContentState != null) && (paramContentState.getData() != null)) {
      localPaletteImage.setTag(paramContentState.getData());
    }
    return localPaletteImage;
  }
}
