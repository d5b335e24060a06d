/*
 * Wraps a native bitmap together with its DPI and a color-space code, and moves pixels between
 * that bitmap, encoded image bytes and the raw arrays used for output. A constructor either
 * allocates a blank bitmap, decodes bytes, or takes the image out of a texture brush built by
 * BrushConverter; each of these paths goes through setImage, so colorSpace follows the image.
 * extractPixelData locks the bitmap and copies its rows into RGB or packed index bytes plus an
 * alpha mask. The save methods first call resetResolution, so images flagged for default DPI are
 * written at 96. The bitmap is owned here and is released by dispose or releaseImage.
 */
package app.fonts.render;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.PackedId;
import a.a.a.x5.b.a.memory.NativeMemory;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.IntRect;
import a.a.a.x5.b.a.paint.TextureBrush;
import a.a.a.x5.b.a.paint.ColorValue;
import app.util.BinaryUtils;
import app.draw.style.Color2;
import app.draw.style.ImageData;
import app.draw.style.StopsBrush;
import app.pdf.graphics.ColorInfo;
import app.pdf.graphics.ColorModel2;
import app.pdf.graphics.ColorOptions;
import app.pdf.graphics.EncoderParam;
import app.pdf.graphics.EncoderParamKey;
import app.imaging.bitmask.ImageFormat;
import image.codec.BitmapEncoder;
import image.codec.CodecRegistry;
import image.codec.ImageFormats;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import doc.render.convert.ImageConverter;

public class ImageBuffer implements Disposable2 
{
	/**
	 * Native bitmap owned by this buffer; it is null after releaseImage.
	 */
	private Bitmap2 image;
	/**
	 * Code that colorSpaceType gives for the image's source format, refreshed by setImage.
	 */
	private int colorSpace;
	private boolean disposed;
	/**
	 * When true, the DPI getters report 96 and resetResolution rewrites the bitmap at 96 DPI
	 * before saving.
	 */
	private boolean usesDefaultDpi;


	public ImageBuffer(int width, int height)
	{
		this(width, height, 96.0F, 96.0F);
	}

	public ImageBuffer(final int width, final int height, final float dpiX, final float dpiY)
	{
		this(width, height, dpiX, dpiY, 2498570);
	}

	/**
	 * Indexed formats (category 1) are not allocated directly. They are replaced by the same
	 * default format that the shorter constructors pass.
	 */
	public ImageBuffer(int width, int height, float dpiX, float dpiY, int format)
	{
		disposed = false;
		int pixelFormat = format;
		if (ImageBuffer.pixelFormatCategory(pixelFormat) == 1)
		{
			pixelFormat = 2498570;
		}

		Bitmap2 img = new Bitmap2(width, height, pixelFormat);
		img.setResolution(dpiX, dpiY);
		setImage(img);
	}

	public ImageBuffer(StopsBrush brush)
	{
		disposed = false;
		// In BrushConverter only kind 2 reaches buildTexturePaint, so this check makes the cast to
		// TextureBrush hold.
		if (brush.getKind() != 2)
		{
			throw new ArgumentException("Texture brush is expected.");
		}

		TextureBrush writer = (TextureBrush) BrushConverter.createPaint(brush);
		try
		{
			setImage((Bitmap2) writer.getImage());
			// Multi-page sources also count as default-DPI images.
			usesDefaultDpi = ImageFormats.detect(brush.getData()).isResolutionIgnored() ||
					ImageFormats.isMultiPageSource(brush.getData());
		}
		finally
		{
			// The brush wrapper is disposed once its image has been taken.
			writer.dispose();
		}
	}

	public ImageBuffer(byte[] data)
	{
		disposed = false;
		ByteArraySource stream = new ByteArraySource(data);
		try
		{
			Bitmap2 source = (Bitmap2) ImageEncoder.read(stream);
			// Images in this one format are replaced by a copy made with the Bitmap2 copy
			// constructor, and the decoded source is disposed. Images in other formats are kept as
			// decoded.
			if (source.getPixelFormat() == 8207)
			{
				setImage(new Bitmap2(source));
				source.dispose();
			}
			else
			{
				setImage(source);
			}
		}
		catch (Exception e)
		{
			// Any exception from decoding or from the Bitmap2 cast falls back to ImageConverter on
			// the same stream.
			setImage((Bitmap2) ImageConverter.readImage(stream));
		}
		finally
		{
			stream.dispose();
		}

		// Unlike the brush constructor, this constructor does not let multi-page data set the
		// default-DPI flag.
		usesDefaultDpi = ImageFormats.detect(data).isResolutionIgnored();
	}

	// Maps a pixel format onto one that extractPixelData can read.
	private static int normalizePixelFormat(int pixelFormat)
	{
		// For instance, 1052676 (grayscale in pixelFormatCategory) maps to 137224 and any unlisted
		// format maps to 2498570. The result therefore always falls in category 0 or 1.
		switch (pixelFormat)
		{
		case 135173:
		case 135174:
		case 1060876:
			return 137224;
		case 137224:
		case 139273:
		case 196865:
		case 197634:
		case 198659:
		case 925707:
		case 2498570:
			return pixelFormat;
		case 1052676:
			return 137224;
		default:
			return 2498570;
		}
	}

	private void setImage(Bitmap2 image)
	{
		this.image = image;
		colorSpace = colorSpaceType(image.getFormatType());
	}

	public static byte[] passThrough(final byte[] data)
	{
		return data;
	}

	private void resetResolution()
	{
		// This runs only once. The flag is cleared after the bitmap is swapped for a copy stamped
		// with 96 DPI, so the encoders write the same resolution the getters report.
		if (usesDefaultDpi)
		{
			Bitmap2 converted = ImageBuffer.convertPixelFormat(image);
			converted.setResolution(96.0F, 96.0F);
			image.dispose();
			image = converted;
			usesDefaultDpi = false;
		}
	}

	// 0 = direct color, 1 = indexed, 2 = grayscale.
	private static int pixelFormatCategory(int pixelFormat)
	{
		// Formats not listed throw InvalidStateException.
		switch (pixelFormat)
		{
		case 135173:
		case 135174:
		case 137224:
		case 139273:
		case 397319:
		case 925707:
		case 1060876:
		case 1851406:
		case 2498570:
		case 3424269:
			return 0;
		case 196865:
		case 197634:
		case 198659:
			return 1;
		case 1052676:
			return 2;
		default:
			throw new InvalidStateException("Unknown pixel format.");
		}
	}

	/**
	 * Direct-color images are copied row by row through a managed buffer into a new bitmap of the
	 * same size and format. Indexed and grayscale images use the Bitmap2 copy constructor instead.
	 */
	private static Bitmap2 convertPixelFormat(Bitmap2 image)
	{
		if (ImageBuffer.pixelFormatCategory(image.getPixelFormat()) != 0)
		{
			return new Bitmap2(image);
		}

		Bitmap2 result = new Bitmap2(image.getWidth(), image.getHeight(), image.getPixelFormat());
		ColorInfo src = null;
		ColorInfo target = null;
		try
		{
			src = image.lockRegion(new IntRect(0, 0, image.getWidth(), image.getHeight()),
					1, image.getPixelFormat());
			target = result.lockRegion(new IntRect(0, 0, result.getWidth(), result.getHeight()),
					2, result.getPixelFormat());

			// Source and target share size and format, so the source stride serves as the row
			// length for both.
			byte[] buffer = new byte[src.getStride()];
			long srcData = src.getDataAddress().toLong();
			long destData = target.getDataAddress().toLong();

			int bytesPerRow = src.getStride();
			for (int y = 0; y < src.getHeight(); ++y)
			{
				NativeMemory.readBytes(new PackedId(srcData), buffer, 0, bytesPerRow);
				NativeMemory.writeBytes(buffer, 0, new PackedId(destData), bytesPerRow);

				srcData += bytesPerRow;
				destData += bytesPerRow;
			}
		}
		finally
		{
			// Each locked region is unlocked even if the copy fails partway.
			if (src != null)
			{
				image.unlockRegion(src);
			}
			if (target != null)
			{
				result.unlockRegion(target);
			}
		}

		return result;
	}

	/**
	 * Compares the image's source format with each known format in turn; formats not listed give
	 * 0. The codes 4, 5 and 6 are the ones saveWithFormat accepts for JPEG, BMP and PNG.
	 */
	private static int colorSpaceType(ImageFormat imageFormat)
	{
		if (imageFormat.equals(ImageFormat.getJpeg()))
		{
			return 4;
		}
		else if (imageFormat.equals(ImageFormat.getBmp()))
		{
			return 5;
		}
		else if (imageFormat.equals(ImageFormat.getGif()))
		{
			return 1;
		}
		else if (imageFormat.equals(ImageFormat.getTiff()))
		{
			return 2;
		}
		else if (imageFormat.equals(ImageFormat.getPng()))
		{
			return 6;
		}
		else if (imageFormat.equals(ImageFormat.getIco()))
		{
			return 7;
		}
		else if (imageFormat.equals(ImageFormat.getTiff()))
		{
			return 8;
		}
		else
		{
			return 0;
		}
	}

	public int getPixelCategory()
	{
		// Because the format is normalized first, an unlisted format never reaches the throwing
		// default branch, and the result is 0 or 1.
		return ImageBuffer.pixelFormatCategory(ImageBuffer.normalizePixelFormat(image.getPixelFormat()));
	}

	public Bitmap2 getImage()
	{
		return image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public IntRect getBounds()
	{
		return new IntRect(0, 0, image.getWidth(), image.getHeight());
	}

	public float getHorizontalDpi()
	{
		// Images flagged as default DPI report 96 whatever resolution is stored.
		if (usesDefaultDpi)
		{
			return 96.0F;
		}

		return image.getHorizontalResolution();
	}

	public float getVerticalDpi()
	{
		if (usesDefaultDpi)
		{
			return 96.0F;
		}

		return image.getVerticalResolution();
	}

	public int getColorSpace()
	{
		return colorSpace;
	}

	/**
	 * With closeErrors set, BitmapEncoder encodes the whole image and the data is returned without
	 * a mask. Otherwise the bitmap is locked in its normalized format and copied into ImageData:
	 * indexed images as packed bits per pixel, direct-color images as 8-bit RGB with an optional
	 * alpha mask. The finally block releases the lock on every path.
	 */
	public ImageData extractPixelData(boolean closeErrors, boolean maskAbsent)
	{
		if (closeErrors)
		{
			BitmapEncoder encoder = new BitmapEncoder();
			byte[] data = encoder.encode(image);
			return new ImageData(data, null, false, 2, 1);
		}
		else
		{
			byte[] colors = null;
			int format = ImageBuffer.normalizePixelFormat(image.getPixelFormat());
			ColorInfo tuple = image.lockRegion(new IntRect(0, 0, image.getWidth(), image.getHeight()),
					1, format);
			try
			{
				int category = ImageBuffer.pixelFormatCategory(format);
				switch (category)
				{
				case 1:
					// Bit 1 of the palette flags sets the mask size: width times height bytes when
					// set, empty otherwise.
					boolean hasPalette = ((image.getColorPalette().getFlags() & 1) == 1);
					int bits;
					switch (tuple.getPixelFormat())
					{
					case 196865:
						bits = 1;
						break;
					case 197634:
						bits = 4;
						break;
					case 198659:
						bits = 8;
						break;
					default:
						throw new InvalidStateException("Cannot parse this pixel format.");
					}

					if (tuple.getStride() >= 0)
					{
						// Rows are packed without padding. A 10-pixel row at 4 bits needs ceil(40
						// / 8) = 5 bytes, while the source address advances by the full stride.
						int bytesPerRow = ValueConverter.toIntByType(MathOps.ceil(((float) tuple.getWidth() * bits) / 8f), 14);
						int totalBytes = bytesPerRow * tuple.getHeight();
						byte[] mask = new byte[hasPalette ? tuple.getWidth() * tuple.getHeight() : 0];
						colors = new byte[totalBytes];
						int dataOffset = 0;
						long addr = tuple.getDataAddress().toLong();
						for (int y = 0; y < tuple.getHeight(); ++y)
						{
							NativeMemory.readBytes(new PackedId(addr), colors, dataOffset, bytesPerRow);
							dataOffset += bytesPerRow;
							addr += tuple.getStride();
						}
						return new ImageData(colors, mask, false, 1, bits);
					}
					else
					{
						throw new InvalidStateException("A bitmap has a negative stride and this is not yet supported.");
					}
				case 2:
					throw new InvalidStateException("Have not seen any gray scale images yet.");
				case 0:
					switch (tuple.getPixelFormat())
					{
					case 137224:
					case 139273:
					case 925707:
					case 2498570:
					{
						if (tuple.getStride() >= 0)
						{
							// The output holds 3 bytes per pixel in red, green, blue order, while
							// the bitmap rows are read as blue, green, red.
							colors = new byte[tuple.getWidth() * tuple.getHeight() * 3];
							// Formats with this bit carry a fourth alpha byte per pixel, which
							// goes to the mask.
							boolean hasAlpha = (tuple.getPixelFormat() & 0x40000) != 0;
							byte[] mask = hasAlpha ? new byte[tuple.getWidth() * tuple.getHeight()] : new byte[0];
							int bytesPerRow = tuple.getStride();
							int counter = 0;
							int maskCounter = 0;
							byte[] lineBuffer = new byte[bytesPerRow];
							long addr = tuple.getDataAddress().toLong();
							boolean hasTransparency = false;
							boolean hasData = false;
							// This format has a fourth unused byte per pixel, which must be
							// skipped to keep the reads aligned.
							boolean padded32bpp = (tuple.getPixelFormat() == 139273);
							for (int y = 0; y < tuple.getHeight(); ++y)
							{
								NativeMemory.readBytes(new PackedId(addr), lineBuffer, 0, bytesPerRow);
								int index = 0;
								for (int x = 0; x < tuple.getWidth(); ++x)
								{
									byte blue = lineBuffer[index++];
									byte green = lineBuffer[index++];
									byte red = lineBuffer[index++];
									colors[counter + 2] = blue;
									colors[counter + 1] = green;
									colors[counter] = red;
									counter += 3;
									// hasData stays false only if every pixel is pure black.
									hasData = hasData || ((((red & 0xFF) > 0) || ((green & 0xFF) > 0) || ((blue & 0xFF) > 0)));
									if (hasAlpha)
									{
										byte alpha = lineBuffer[index++];
										hasTransparency = hasTransparency || ((alpha & 0xFF) < 0xFF);
										mask[maskCounter++] = alpha;
									}
									else if (padded32bpp)
									{
										index += 1;
									}
								}

								addr += tuple.getStride();
							}

							// A fully black image with transparency is turned into an inverted gray image of its alpha.
							if (maskAbsent && hasTransparency && !hasData)
							{
								// Each alpha value becomes its complement in all three channels:
								// alpha 0 gives 255, alpha 64 gives 191 and alpha 255 gives 0. The
								// mask is then dropped.
								for (int i = 0; i < mask.length; ++i)
								{
									byte pixel = (byte) ((mask[i] & 0xFF) ^ 0xFF);
									colors[i * 3] = pixel;
									colors[i * 3 + 1] = pixel;
									colors[i * 3 + 2] = pixel;
								}
								mask = BinaryUtils.EMPTY_BYTES;
								hasTransparency = false;
							}

							return new ImageData(colors, mask, hasTransparency, 0, 8);
						}
						else
						{
							throw new InvalidStateException("A bitmap has a negative stride and this is not yet supported.");
						}
					}
					default:
						throw new InvalidStateException("Cannot parse this pixel format.");
					}
				default:
					throw new InvalidStateException("Unknown color space.");
				}
			}
			finally
			{
				image.unlockRegion(tuple);
			}
		}
	}

	@Override
	public void dispose()
	{
		// Repeated calls release the image only once, but Disposer.release runs on every call.
		if (!disposed)
		{
			releaseImage();
			disposed = true;
		}

		Disposer.release(this);
	}

	public ImageBuffer copyRegion(IntRect bounds)
	{
		// The copy keeps this buffer's DPI and pixel format, with indexed formats swapped by the
		// constructor. The chosen region is then drawn into the whole new bitmap.
		ImageBuffer result = new ImageBuffer(bounds.getWidth(), bounds.getHeight(),
				getHorizontalDpi(), getVerticalDpi(), image.getPixelFormat());
		drawInto(bounds, result, result.getBounds());
		return result;
	}

	public void setPixel(int x, int y, Color2 color)
	{
		image.setPixel(x, y, color.toNative());
	}

	public void replaceTransparentColor(Color2 requiredColor)
	{
		// Runs only when the format has alpha and extractPixelData finds at least one pixel below
		// full opacity.
		if (ImageEncoder.hasAlpha(image.getPixelFormat()) &&
				extractPixelData(false, false).isTransparent())
		{
			byte replaceRed = (byte) requiredColor.getRed();
			byte replaceGreen = (byte) requiredColor.getGreen();
			byte replaceBlue = (byte) requiredColor.getBlue();
			ColorInfo data = null;
			try
			{
				data = image.lockRegion(new IntRect(0, 0, image.getWidth(), image.getHeight()),
						3, image.getPixelFormat());
				// Rows are read as 4 bytes per pixel in blue, green, red, alpha order. Only pixels
				// with alpha 0 get their color channels set to the required color, and each row is
				// written back whole.
				if (ImageBuffer.pixelFormatCategory(image.getPixelFormat()) == 0)
				{
					int bytesPerRow = data.getStride();
					byte[] lineBuffer = new byte[bytesPerRow];
					long ptr = data.getDataAddress().toLong();
					for (int y = 0; y < data.getHeight(); ++y)
					{
						NativeMemory.readBytes(new PackedId(ptr), lineBuffer, 0, bytesPerRow);
						int bufferPos = 0;
						for (int x = 0; x < data.getWidth(); ++x)
						{
							byte currentBlue = lineBuffer[bufferPos++];
							byte currentGreen = lineBuffer[bufferPos++];
							byte currentRed = lineBuffer[bufferPos++];
							byte currentAlpha = lineBuffer[bufferPos++];
							if ((currentAlpha & 0xFF) == 0)
							{
								if ((currentRed & 0xFF) != (replaceRed & 0xFF))
								{
									// bufferPos already points past the alpha byte, so offsets -2,
									// -3 and -4 address red, green and blue.
									lineBuffer[bufferPos - 2] = replaceRed;
								}
								if ((currentGreen & 0xFF) != (replaceGreen & 0xFF))
								{
									lineBuffer[bufferPos - 3] = replaceGreen;
								}
								if ((currentBlue & 0xFF) != (replaceBlue & 0xFF))
								{
									lineBuffer[bufferPos - 4] = replaceBlue;
								}
							}
						}
						NativeMemory.writeBytes(lineBuffer, 0, new PackedId(ptr), bytesPerRow);
						ptr += data.getStride();
					}
				}
			}
			finally
			{
				if (data != null)
				{
					image.unlockRegion(data);
				}
			}
		}
	}

	/**
	 * Draws the from region of this image into inRect of the target through a graphics context,
	 * which is disposed afterwards.
	 */
	public void drawInto(IntRect from, ImageBuffer to, IntRect inRect)
	{
		GraphicsContext writer = GraphicsContext.fromTarget(to.image);
		try
		{
			writer.setInterpolationMode(7);
			writer.drawImage(image, inRect, from, 2);
		}
		finally
		{
			writer.dispose();
		}
	}

	public void saveAsBmp(Stream destination)
	{
		resetResolution();
		image.encodeTo(destination, CodecRegistry.getCodec(ImageFormat.getBmp()), null);
	}

	public void saveAsJpeg(Stream destination, int quality)
	{
		resetResolution();
		// Bitmaps in this format are redrawn into a new buffer in another format before JPEG
		// encoding. The new bitmap is moved into this buffer and cleared from the temporary
		// buffer, so that buffer no longer refers to it.
		if (image.getPixelFormat() == 8207)
		{
			ImageBuffer jpegCopy = new ImageBuffer(getWidth(), getHeight(),
					getHorizontalDpi(), getVerticalDpi(), 137224);
			IntRect bounds = getBounds();
			drawInto(bounds, jpegCopy, bounds);
			image.dispose();
			image = jpegCopy.image;
			jpegCopy.image = null;
		}

		ImageEncoder src = image;
		ColorModel2 codec = CodecRegistry.getCodec(ImageFormat.getJpeg());
		ColorOptions params = new ColorOptions();
		// Only the first parameter slot is filled, with the quality value.
		params.getParams()[0] = new EncoderParam(EncoderParamKey.QUALITY, quality);
		try
		{
			src.encodeTo(destination, codec, params);
		}
		catch (RuntimeException e)
		{
			// Retry with a copy of the image if encoding the original fails.
			destination.setPosition(0L);
			// The destination is rewound to position 0 first so the retry writes from the start.
			// The copy is disposed afterwards.
			ImageEncoder clone = new Bitmap2(src);
			try
			{
				clone.encodeTo(destination, codec, params);
			}
			finally
			{
				clone.dispose();
			}
		}
	}

	public void saveAsPng(Stream destination)
	{
		resetResolution();
		image.encodeTo(destination, CodecRegistry.getCodec(ImageFormat.getPng()), null);
	}

	public void saveCompressed(Stream destination, int quality)
	{
		resetResolution();
		// The GlyphRenderer is given the image, destination and quality, and it is disposed even
		// if init throws.
		GlyphRenderer encoder = new GlyphRenderer();
		try
		{
			encoder.init(image, destination, quality, false);
		}
		finally
		{
			encoder.dispose();
		}
	}

	public void saveWithFormat(Stream destination, int format)
	{
		// The format codes follow colorSpaceType: 4, 5 and 6 give JPEG at quality 80, BMP and PNG,
		// and 8 uses saveCompressed with quality 5. Any other code throws.
		switch (format)
		{
		case 4:
			saveAsJpeg(destination, 80);
			break;
		case 6:
			saveAsPng(destination);
			break;
		case 5:
			saveAsBmp(destination);
			break;
		case 8:
			saveCompressed(destination, 5);
			break;
		default:
			throw new InvalidStateException("Cannot save in this image format.");
		}
	}

	public Color2[] getColors()
	{
		// Converts the palette entries one by one; the result is empty when the palette has no
		// entries.
		ColorValue[] nativeEntries = image.getColorPalette().getEntries();
		Color2[] result = new Color2[nativeEntries.length];
		for (int i = 0; i < nativeEntries.length; ++i)
		{
			result[i] = Color2.fromNative(nativeEntries[i]);
		}

		return result;
	}

	public void releaseImage()
	{
		// A second call does nothing, because image is set to null.
		if (image != null)
		{
			image.dispose();
			image = null;
		}
	}
}
