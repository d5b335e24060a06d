package a.a.a.x5.b.a.image;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;

/**
 * Provides methods to get rows from bitmap data.
 *
 */
public abstract class ImageRows
{
	/**
	 * Allocates a single pixel's worth of samples, typed to match the raster's data buffer, so
	 * getDataElements can fill the same array for every pixel. Buffer types not listed here, such
	 * as TYPE_SHORT, throw IllegalArgumentException.
	 */
	public static Object newSampleArray(Raster raster)
	{
		int transferType = raster.getDataBuffer().getDataType();
		Object sampleArray;
		switch (transferType)
		{
			case DataBuffer.TYPE_BYTE:
				sampleArray = new byte[raster.getNumBands()];
				break;
			case DataBuffer.TYPE_USHORT:
				sampleArray = new short[raster.getNumBands()];
				break;
			case DataBuffer.TYPE_INT:
				sampleArray = new int[raster.getNumBands()];
				break;
			case DataBuffer.TYPE_FLOAT:
				sampleArray = new float[raster.getNumBands()];
				break;
			case DataBuffer.TYPE_DOUBLE:
				sampleArray = new double[raster.getNumBands()];
				break;
			default:
				throw new IllegalArgumentException("Unknown data buffer type: " + transferType);
		}
		return sampleArray;
	}

	/**
	 * Gets the indicated row's rgb color values.
	 *
	 * @param image
	 * @param row
	 * @return the indicated row's  color values
	 */
	public static int[] getRowRgb(BufferedImage image, int row)
	{
		Raster raster = image.getRaster();
		int[] rawData = new int[image.getWidth()];

		int imageType = image.getType();
		// Every branch produces one int per pixel packed as 0xAARRGGBB. Image types not listed
		// throw.
		switch (imageType)
		{
			default:
			{
				throw new IllegalArgumentException(String.format("Unexpected image type %s", image.getType()));
			}
			// The color model converts each pixel to non-premultiplied sRGB ARGB. This covers
			// indexed, gray, premultiplied and packed-short layouts, at the cost of one call per
			// pixel.
			case BufferedImage.TYPE_CUSTOM:
			case BufferedImage.TYPE_INT_ARGB_PRE:
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
			case BufferedImage.TYPE_BYTE_BINARY:
			case BufferedImage.TYPE_BYTE_INDEXED:
			case BufferedImage.TYPE_BYTE_GRAY:
			case BufferedImage.TYPE_USHORT_565_RGB:
			case BufferedImage.TYPE_USHORT_555_RGB:
			case BufferedImage.TYPE_USHORT_GRAY:
			{
				ColorModel colorModel = image.getColorModel();
				Raster tileRaster = image.getRaster();
				Object pixel = newSampleArray(tileRaster);
				for (int x = 0, xLimit = tileRaster.getWidth(); x < xLimit; x++)
				{
					rawData[x] = colorModel.getRGB(tileRaster.getDataElements(x, row, pixel));
				}
				break;
			}
			case BufferedImage.TYPE_INT_RGB:
			{
				// The fast paths below assume the data array starts at the image origin, with rows
				// exactly width pixels apart.
				int[] data = ((DataBufferInt) raster.getDataBuffer()).getData();
				int imageWidth = raster.getWidth();


				int rowIndex = row * imageWidth;
				final int xLimit = imageWidth;
				for (int x = 0; x < xLimit; x++, rowIndex++)
				{
					int value = data[rowIndex];
					// TYPE_INT_RGB carries no alpha, so alpha is forced to 255, e.g. 0x00123456
					// becomes 0xFF123456.
					rawData[x] = (255 << 24) | (((value >> 16) & 255) << 16) | (((value >> 8) & 255) << 8) | ((value) & 255);
				}
				break;
			}
			case BufferedImage.TYPE_INT_ARGB:
			{
				int imageWidth = raster.getWidth();
				// Pixels are already stored as 0xAARRGGBB, so the row is copied as is.
				System.arraycopy(((DataBufferInt) raster.getDataBuffer()).getData(), row * imageWidth, rawData, 0, image.getWidth());
				break;
			}
			case BufferedImage.TYPE_INT_BGR:
			{
				int[] data = ((DataBufferInt) raster.getDataBuffer()).getData();
				int imageWidth = raster.getWidth();

				// Transfer Blue, Green and Red elements from their bits location to standard location
				// so that data can be written directly at the correct position
				int rowIndex = (row * imageWidth);
				final int xLimit = imageWidth;
				for (int x = 0; x < xLimit; x++, rowIndex++)
				{
					int value = data[rowIndex];
					// Swaps the lowest and third bytes, e.g. 0x00563412 becomes 0xFF123456.
					rawData[x] = (255 << 24) | (((value >> 16) & 255)) | (((value >> 8) & 255) << 8) | ((value & 255) << 16);
				}
				break;
			}
			case BufferedImage.TYPE_3BYTE_BGR:
			{
				byte[] data = ((DataBufferByte) raster.getDataBuffer()).getData();
				int imageWidth = raster.getWidth();

				// Transfer Blue, Green and Red elements from their bits location to standard location
				// so that data can be written directly at the correct position
				int byteIndex = (row * imageWidth * 3);	// align bytes by 3
				final int xLimit = imageWidth;
				for (int x = 0; x < xLimit; x++)
				{
					// Bytes are stored B, G, R. The 0xFF mask undoes sign extension of Java's
					// signed byte. Row 2 of a 10-pixel-wide image starts at byte 60.
					int b = ((int)data[byteIndex++]) & 0xFF;
					int g = ((int)data[byteIndex++]) & 0xFF;
					int r = ((int)data[byteIndex++]) & 0xFF;

					rawData[x] = 0xFF000000 | (r << 16) | (g << 8) | (b);
				}

				break;
			}
			case BufferedImage.TYPE_4BYTE_ABGR:
			{
				byte[] data = ((DataBufferByte) raster.getDataBuffer()).getData();
				int imageWidth = raster.getWidth();

				// Transfer Blue, Green and Red elements from their bits location to standard location
				// so that data can be written directly at the correct position
				int byteIndex = (row * imageWidth) << 2;		// align bytes by 4

				final int xLimit = imageWidth;
				for (int x = 0; x < xLimit; x++)
				{
					// Bytes are stored A, B, G, R, and alpha is kept. Row 2 of a 10-pixel-wide
					// image starts at byte 80.
					int alpha = ((int)data[byteIndex++]) & 0xFF;
					int blue = ((int)data[byteIndex++]) & 0xFF;
					int green = ((int)data[byteIndex++]) & 0xFF;
					int red = ((int)data[byteIndex++]) & 0xFF;

					rawData[x] = (alpha << 24) | (red << 16) | (green << 8) | blue;
				}

				break;
			}
		}

		return rawData;
	}
}
