/*
 * Wraps an Android bitmap with single-pixel color reads and a lock/unlock pair that moves a
 * rectangle of pixels out to a raster and back. lockBits reads the rectangle into an int array and
 * records it as the raster's source. unlockBits reads that source back and, for two raster
 * formats, unpacks or converts the data. It then writes the pixels into the same rectangle of a
 * fresh bitmap. Bitmaps are allocated as ARGB_8888 unless memory is short.
 */
package a.a.a.x5.c.a.bitmap;

import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.Identifier;
import app.imaging.bitmask.BitfieldRaster;
import app.exceptions.ArrayCopyHelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BitmapImage extends BitmapImage2
{
  /**
   * Static, so every constructor call replaces the one map shared by all instances.
   */
  private static Map<Integer, ?> tagMap;

  public BitmapImage(int width, int height) {
    this(width, height, 137224);
  }

  public BitmapImage(int width, int height, int maxMemoryPerImage)
  {
    tagMap = new HashMap<Integer, Object>() {
      {
        put(0, new Object() {});
        put(1, new Object() {});
        put(2, new Object() {});
        put(3, new Object() {});
        put(4, new Object() {});
        put(5, new Object() {});
        put(6, new Object() {});
        put(7, new Object() {});
      }
    };
    setBitmap(newBitmap(width, height));
    memoryThreshold = maxMemoryPerImage;
  }

  public BitmapImage(BitmapImage2 image) {
    super(image.getBitmap());
    tagMap = new HashMap<Integer, Object>()
    {
      {
        put(0, new Object() {});
        put(1, new Object() {});
        put(2, new Object() {});
        put(3, new Object() {});
        put(4, new Object() {});
        put(5, new Object() {});
        put(6, new Object() {});
        put(7, new Object() {});
      }
    };
  }

  /**
   * A 1000 x 1000 image needs 4,000,000 bytes at four bytes per pixel. If that does not fit in
   * available memory, the bitmap falls back to RGB_565, which has no alpha channel. An
   * OutOfMemoryError is rethrown as a RuntimeException carrying only its message.
   */
  private static Bitmap newBitmap(int width, int height) {
    try {
      Bitmap.Config cfg = Bitmap.Config.ARGB_8888;

      if (!BitmapUtil.fitsInMemory(width, height, 4))
        cfg = Bitmap.Config.RGB_565;

      return Bitmap.createBitmap(width, height, cfg);

    } catch (OutOfMemoryError ie) {
      throw new RuntimeException(ie.getMessage());
    }
  }

  /**
   * Turns palette indices into opaque colors: 0 becomes white and 1 becomes black. Any other index
   * throws ArrayIndexOutOfBoundsException.
   */
  private static int[] remapBits(int[] pixels) {

    int[] data = new int[pixels.length];
    ArgbColor[] colors = new ArgbColor[2];
    colors[0] = new ArgbColor();
    colors[1] = new ArgbColor();
    ArgbColor.of(255, 255, 255, 255).copyTo(colors[0]);
    ArgbColor.of(255, 0, 0, 0).copyTo(colors[1]);


    for (int i = 0; i < pixels.length; i++)
    {
      data[i] = colors[pixels[i]].toArgbInt();
    }

    return data;
  }

  public ArgbColor getColor(int x, int y)
  {
    int pixel = getBitmap().getPixel(x, y);

    int alpha = Color.alpha(pixel);
    int red = Color.red(pixel);
    int green = Color.green(pixel);
    int blue = Color.blue(pixel);

    return ArgbColor.of(alpha, red, green, blue);
  }

  /**
   * Pixels are read row by row with the rectangle width as stride, so a 3 x 2 rectangle fills six
   * ints. The raster keeps the whole image size and the rectangle as its source, which unlockBits
   * reads back. On OutOfMemoryError the error is logged and null is returned.
   */
  public BitfieldRaster lockBits(Rectangle rect, int flags, int format)
  {
    try
    {
      int[] bitmapData =new int[rect.getWidth() * rect.getHeight()];

      readPixels(bitmapData, 0, rect.getWidth(), rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

      BitfieldRaster r = new BitfieldRaster(getWidth(), getHeight(), format, bitmapData);

      r.setSource(rect);

      return r; } catch (OutOfMemoryError e) {
      Log.e("ASPOSE", "com.aspose.pdf.internal.ms.System.Drawing.Bitmap.lockBits(Rectangle, int, int)", e);
    }
    return null;
  }

  public void unlockBits(BitfieldRaster raster)
  {
    // Replaces the bitmap with a fresh copy of the same size before writing the pixels back.
    Bitmap previous = getBitmap();
    Bitmap fresh = newBitmap(getWidth(), getHeight());
    new Canvas(fresh).drawBitmap(previous, 0, 0, null);
    setBitmap(fresh);

    Rectangle rect = raster.getSource();

    int width = rect.getWidth();
    int height = rect.getHeight();

    Identifier buffer = raster.getPixels();

    int[] bitmapData = new int[raster.getDataLength()];

    int dataLength = raster.getDataLength() << 2;

    ArrayView source = ArrayView.wrap(buffer.getValue().getArray());
    ArrayView target = ArrayView.wrap(bitmapData);
    int sourceOffset = buffer.getValue().getLow();
    int sourceSize = source.size();

    ArrayCopy.copy(source, sourceOffset, target, 0, sourceSize);

    BitmapImage2.getGreen(raster.getFormat());

    raster.getRowBytes();

    if (raster.getFormat() == 196865)
    {
      // One bit per pixel: unpack the rows into palette indices.
      int i = width / 8 + (width % 8 == 0 ? 0 : 1);

      int byteLength = raster.getDataLength();

      byte[] bytes = new byte[raster.getDataLength()];

      byte[] borrowedArray = new byte[dataLength];

      ArrayCopyHelper.copy(buffer, borrowedArray, 0, dataLength);

      // A packed row holds the width rounded up to whole bytes, so 10 pixels need 2. At each row
      // boundary after the first, j skips rowBytes minus that count of padding bytes. With
      // rowBytes 4, the third byte copied comes from index 4.
      int j = 0; for (int k = 0; j < dataLength && k < byteLength; k++) {
        if ((j > 0) && (k % i == 0)) {
          j += (raster.getRowBytes() - i);
        }
        if ((j < dataLength) && (k < byteLength)) {
          bytes[k] = ((byte)(borrowedArray[j] & 0xFF));
        }

        j++;
      }

      int srcX = rect.getX();
      int srcY = rect.getY();
      int fullLineWidth = raster.getStride();
      int destY = srcY;

      int verifyHeight = srcY + height;
      int verifyWidth = srcX + width;

      // The rectangle's own width and height serve as the limits, so any nonzero x or y fails
      // here; only a rectangle at the origin passes.
      if ((srcX < 0) || (verifyWidth < srcX) || (verifyWidth > width) || (srcY < 0) || (verifyHeight < srcY) || (verifyHeight > height))
      {
        throw new ArrayIndexOutOfBoundsException("Invalid coordinates.");
      }

      int[] colors = new int[width * height];

      j = 0; for (int m = destY; m < verifyHeight; m++) {
        for (int n = srcX; n < verifyWidth; n++) {
          int o = j++;

          if ((n < 0) || (m < 0) || (n >= width) || (m >= height)) {
            throw new ArrayIndexOutOfBoundsException("Coordinate out of bounds!");
          }

          // Bits are read most significant first: column 0 uses shift 7 and column 7 uses shift 0.
          // Row m begins at m times the stride.
          colors[o] = ((bytes[(m * fullLineWidth + (n + 0) / 8)] & 0xFF) >> 8 - ((n + 0 & 0x7) + 1) & 0x1);
        }
      }

      bitmapData = remapBits(colors);
    } else {
      // In this format each byte becomes an opaque gray with red, green and blue all equal to it,
      // so 128 gives 0xFF808080.
      byte[] derived; if (raster.getFormat() == 198659)
      {
        derived = (byte[])raster.getPixels().getValue().getArray();

        for (int j = 0; j < derived.length; j++)
          bitmapData[j] = ArgbColor.of(255, derived[j] & 0xFF, derived[j] & 0xFF, derived[j] & 0xFF).toInt();
      }
    }

    // Writes the result into the source rectangle with its width as stride, the same layout
    // lockBits used to read it.
    setPixels(bitmapData, 0, rect.getWidth(), rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
  }
}
