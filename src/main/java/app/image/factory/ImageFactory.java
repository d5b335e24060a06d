/*
 * Builds BufferedImage instances from integer pixel-format codes and recognises one custom byte
 * layout. createImageOfType checks the size, then sends each listed code to a builder: a standard
 * BufferedImage type, one of this package's 16-bit-per-channel component models, a packed 16-bit
 * direct model, or a palette image from ColorPalette. Any other code falls back to the image type
 * reported by ImageEncoder. createImage is the same call with the skia flag off. isBgra8888 is a
 * separate test for TYPE_CUSTOM images whose bytes run blue, green, red, alpha.
 */
package app.image.factory;

import app.convert.ArgumentException;
import app.pdf.graphics.ColorPalette;
import a.a.a.x5.b.a.paint.ImageEncoder;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.Arrays;

public class ImageFactory
{
  /**
   * These are the byte positions of the red, green, blue and alpha bands within each 4-byte pixel,
   * so the bytes sit in memory as blue, green, red, alpha; isBgra8888 accepts only this exact
   * order.
   */
  public static final int[] bandOffsets = {2, 1, 0, 3};

	/**
	 * The masks give red bits 10-14, green bits 5-9, blue bits 0-4 and alpha bit 15, five bits per
	 * colour; for example 0xFC00 is opaque pure red (alpha 1, red 31).
	 */
	public static BufferedImage createArgb1555Image(int width, int height)
	{
	  // _16bppArgb1555
		ColorModel colorModel = new DirectColorModel(16, 0x7c00, 0x03e0, 0x001f, 0x8000);
		WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);

		return new BufferedImage(colorModel, raster, false, null);
	}

	  public static BufferedImage createImage(int width, int height, int pixelFormat)
	  {
	    return createImageOfType(width, height, pixelFormat, false);
	  }

	  public static BufferedImage createIndexed16Image(int width, int height, int imageType, int bitsPerPixel) {
	    // With hasAlpha true, IndexColorModel reads four RGBA bytes per entry, so palette16 must
	    // hold at least 64 bytes; -1 means no index is transparent. BufferedImage accepts this
	    // model only for TYPE_BYTE_BINARY or TYPE_BYTE_INDEXED.
	    IndexColorModel colorModel = new IndexColorModel(bitsPerPixel, 16, ColorPalette.palette16, 0, true, -1, DataBuffer.TYPE_BYTE);
	    return new BufferedImage(width, height, imageType, colorModel);
	  }

	public static BufferedImage createImageOfType(int width, int height, int pixelFormat, boolean skia)
	{
		// The size is checked before the format code is read, so every builder below gets a width
		// and height of at least 1.
		if (width <= 0 || height <= 0)
		{
			throw new ArgumentException("Argument width[" + width + "] or height[" + height + "] cannot be less or equal to zero");
		}

		// Both values are computed for every code, but only the two palette branches and the final
		// fallback use them.
		int imageType = ImageEncoder.toCodecIndex(pixelFormat);
		int bitsPerPixel = ImageEncoder.bitsPerPixel(pixelFormat);

		if (pixelFormat == 1060876)
        {
		    return createRgb48Image(width, height);
        }
        else if (pixelFormat == 3424269)
        {
			return createRgb64Image(width, height);
        }
		else if (pixelFormat == 1851406)
		{
			return createRgb64PremultipliedImage(width, height);
		}
			else if (pixelFormat == 397319)
		{
			return createArgb1555Image(width, height);
		}
		else if (pixelFormat == 139273)
		{
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		}
		else if (pixelFormat == 2498570)
		{
			// The skia flag matters only here. It selects an int-packed ARGB layout instead of
			// byte-interleaved ABGR.
			return new BufferedImage(width, height, skia ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_4BYTE_ABGR);
		}
		else if (pixelFormat == 925707)
		{
			return new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
		}
		else if (pixelFormat == 198659)
		{
			return createIndexed256Image(width, height, imageType, bitsPerPixel);
		}
		else if (pixelFormat == 197634)
		{
			return createIndexed16Image(width, height, imageType, bitsPerPixel);
		}
		else
		{
			// BufferedImage throws IllegalArgumentException if this index is not one of its
			// predefined types.
			return new BufferedImage(width, height, imageType);
		}
	}

    public static boolean isBgra8888(BufferedImage image)
    {
      // Standard types are rejected first, so a TYPE_4BYTE_ABGR image never passes even though it
      // also has four 8-bit byte bands.
      if (image.getType() != BufferedImage.TYPE_CUSTOM
        || !(image.getColorModel() instanceof ComponentColorModel)
        || !(image.getSampleModel() instanceof ComponentSampleModel))
        return false;

      ComponentColorModel colorModel = (ComponentColorModel) image.getColorModel();
      ComponentSampleModel sampleModel = (ComponentSampleModel) image.getSampleModel();

      return colorModel.getNumComponents() == 4
        && Arrays.equals(colorModel.getComponentSize(), new int[]{8, 8, 8, 8})
        && colorModel.getTransferType() == DataBuffer.TYPE_BYTE
        && sampleModel.getTransferType() == DataBuffer.TYPE_BYTE
        && Arrays.equals(sampleModel.getBandOffsets(), bandOffsets);
    }

	public static BufferedImage createIndexed256Image(int width, int height, int imageType, int bitsPerPixel)
  {
    // Works like the 16-colour builder, except that palette256 must hold at least 1024 bytes, four
    // per entry.
    IndexColorModel colorModel = new IndexColorModel(bitsPerPixel, 256, ColorPalette.palette256, 0, true, -1, DataBuffer.TYPE_BYTE);
    return new BufferedImage(width, height, imageType, colorModel);
  }

	public static BufferedImage createRgb48Image(int width, int height)
	{
	  ColorModel colorModel = new Rgb48ColorModel();
	  WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);

	  return new BufferedImage(colorModel, raster, false, null);
	}

	public static BufferedImage createRgb64Image(int width, int height)
	{
	  ColorModel colorModel = new Rgb64ColorModel();
	  WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);

	  return new BufferedImage(colorModel, raster, false, null);
  }

	public static BufferedImage createRgb64PremultipliedImage(int width, int height)
	{
	  ColorModel colorModel = new Rgb64PremultipliedColorModel();
	  WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);

	  // The raster is flagged premultiplied here to match the model; the other builders pass false
	  // because their models are not premultiplied.
	  return new BufferedImage(colorModel, raster, true, null);
	}

}
