/*
 * Renders single-sample, 16-bit DICOM frames as opaque grey ARGB pixels. renderRegion first scans
 * the frame's bytes straight from the stream and sets the parser's swapped flag from the sign of
 * the smallest value. It then decodes the whole frame, through RegionLoader and a RawDataListener
 * when the decoder offers raw data, or else through a PixelRegionCopier. Next it applies rescale
 * and MONOCHROME1 inversion and repacks the samples via storeSample, which records their range.
 * Finally, toArgbPixels maps the samples through a window lookup table, and the requested
 * rectangle is cropped from the full-frame result.
 */
package dicom.render;

import app.dicom.reader.DicomParser;
import app.dicom.reader.MultiFrameImage;
import app.geometry.util.DelegatingPixelWriter;
import app.geometry.util.Holder;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.PixelRegionCopier;
import app.geometry.util.RawDataListener;
import app.geometry.util.SettingsUtils;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.io.files.Stream;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.convert.TooLargeException;
import a.a.a.x5.b.a.array.ByteConverter;
import app.convert.Converter;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.decode2.ImageDecoder;

public class Grayscale16Renderer
	extends AbstractPixelRenderer
{

	/**
	 * Callback for Interlace.processWithMode; it decodes each region with no RowWriter, so the
	 * visitor receives only byte output.
	 */
	static final class RegionLoader
		implements ItemProcessor
	{

		private final ImageDecoder reader;

		private final int frameIndex;

		private final ByteRectVisitor sink;

		public RegionLoader(ImageDecoder reader, int frameIndex, ByteRectVisitor sink)
		{

			this.reader = reader;
			this.frameIndex = frameIndex;
			this.sink = sink;

		}

		public final void process(IntRect rectangle)
		{

			// A positive Holder counter acts as a ceiling on pixel count: with 1000000, a 1200 by
			// 900 region (1080000 pixels) throws. Zero or less disables the check.
			if (Holder.getCounter() > 0)
				if (rectangle.width() * rectangle.height() > Holder.getCounter())
					throw new TooLargeException();

			this.reader.decode(rectangle, this.frameIndex, null, this.sink);

		}

	}

	private int minimumByteValue;

	private int maximumByteValue;

	/**
	 * These hold the range of the repacked samples; storeSample gathers them and toArgbPixels
	 * reads them to default the window.
	 */
	private int minimumValue;

	private int maximumValue;

	public Grayscale16Renderer(Stream source, DicomParser image)
	{
		super(source, image);
	}

	/**
	 * index is a byte offset that advances by 2, so only the first call (index 0) seeds both
	 * extremes.
	 */
	private void storeSample(int index, byte[] sourceBuffer, byte[] destinationBuffer)
	{

		int value = ByteConverter.readInteger(sourceBuffer, 0);

		if (index == 0)
		{
			this.minimumValue = value;
			this.maximumValue = value;
		}
		else
		{
			if (this.minimumValue > value) this.minimumValue = value;
			if (this.maximumValue < value) this.maximumValue = value;
		}

		destinationBuffer[index] = sourceBuffer[0];

		destinationBuffer[index + 1] = sourceBuffer[1];

	}

	private int[] toArgbPixels(int width, int height, byte[] imageData)
	{

		double scale2;

		DicomParser image = this.getImage();

		// These setters write back to the parser instead of a local copy. When the samples were
		// shifted for negative data, the window centre moves up by 32768 to follow them.
		if (image.isSwapped())
			image.setWindowCenter(image.getWindowCenter() + 32768.0);

		// A width under 0.001 counts as missing and is replaced by the sample range; a centre of
		// 0, or one outside that range, becomes the range's midpoint.
		if (MathOps.absDouble(image.getWindowWidth()) < 0.001)
			image.setWindowWidth(this.maximumValue - this.minimumValue);

		if (image.getWindowCenter() == 0.0 ||
			this.minimumValue > image.getWindowCenter() ||
			this.maximumValue < image.getWindowCenter())
			image.setWindowCenter((this.maximumValue + this.minimumValue) / 2.0f);

		int minWindow;
		// For centre 1000 and width 400, max is 1200 and minWindow is 800, giving span 400 and
		// scale 255/400 = 0.6375. A zero or negative span uses a divisor of 1.
		int max = minWindow = Converter.toInt32(image.getWindowCenter() + image.getWindowWidth() * 0.5);
		minWindow -= Converter.toInt32(image.getWindowWidth());

		int windowSpan = max - minWindow;

		scale2 = 255.0 / ((windowSpan > 0) ? (double)windowSpan : 1.0);

		// lookup table mapping each 16-bit sample through the window to an 8-bit grey level
		byte[] scaledSamples = new byte[65536];

		for (int i = 0; i < 65536; ++i)
		{

			if (i <= minWindow)
			{
				scaledSamples[i] = 0;
				continue;
			}

			if (i >= max)
			{
				scaledSamples[i] = (byte)0xff;
				continue;
			}

			// With that window, sample 1000 maps to 200 * 0.6375 = 127.5 before the byte
			// conversion.
			scaledSamples[i] = ValueConverter.doubleToSignedByte((double)(i - minWindow) * scale2);

		}

		byte[] buffer = new byte[width * height << 2];

		int l = 0;

		for (int i = 0; i < height; ++i)
			for (int j = 0; j < width; ++j, ++l)
			{
				// l advances by 4 per pixel (three increments in the body plus the loop's own), so
				// l / 4 << 1 is the byte offset of that pixel's 16-bit sample, read low byte
				// first.
				int num = l / 4 << 1;
				int num2 = (imageData[num + 1] & 0xff) << 8;
				int num3 = imageData[num] & 0xff;
				num2 += num3;
				int num4 = scaledSamples[num2];
				buffer[l++] = (byte)num4;
				buffer[l++] = (byte)num4;
				buffer[l++] = (byte)num4;
				buffer[l] = (byte)num4;
			}

		int[] argbBuffer = new int[width * height];

		l = 0;
		int iBuffer = 0;

		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; ++j, l += 4)
			{
				// Bytes 1 to 3 of each group become R, G and B with alpha 0xff, so grey 127 yields
				// 0xFF7F7F7F.
				int ptr1 = (buffer[l + 1] & 0xff) << 16;
				int ptr2 = (buffer[l + 2] & 0xff) << 8;
				int ptr3 = buffer[l + 3] & 0xff;

				argbBuffer[iBuffer] = 0xff000000 | ptr1 | ptr2 | ptr3;
				iBuffer++;
			}

		return argbBuffer;

	}

	protected final void renderRegion(MultiFrameImage image, IntRect rectangle, int frameIndex, RowWriter rowWriter)
	{

		this.checkRegionBounds(rectangle.copy());

		switch (this.getVariant())
		{
			default:
				throw new NotSupportedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals RGB not implemented.");
			case 0: /* MONOCHROME1 */
			case 1: /* MONOCHROME2 */
			case 2: /* PALETTE COLOR */
				break;
		}

		DicomParser image2 = this.getImage();

		if (image2.getWidth() < 0 || image2.getHeight() < 0)
			throw new ArgumentOutOfRangeException("Arguments imgWidth or imgHeight less 0.");

		// The product is formed in long so that a large width times height cannot overflow int
		// before the comparison.
		if (((long)image2.getWidth() * image2.getHeight() << 2) > 16777215)
			throw new OutOfMemoryError("Out of memory.");

		int length = image2.getWidth() * image2.getHeight();

		byte[] buffer = new byte[length << 1];

		int iBuffer = 0;

		byte[] buffer2 = new byte[2];

		this.getSource().setPosition(image2.getPixelDataOffset() + frameIndex * length);
		this.getSource().read(buffer, 0, buffer.length);

		for (int i = 0; i < length; ++i, ++iBuffer, ++iBuffer)
		{

			int value;

			if (image2.getPixelRepresentation() == 0)
			{
				value = (buffer[iBuffer + 1] & 0xff) << 8;
				value += (buffer[iBuffer] & 0xff);
				value = (int)(value * image2.getRescaleSlope() + image2.getRescaleIntercept());
				if (this.getVariant() == 0)
					value = 0xffff - value;
			}
			else
			{
				buffer2[0] = buffer[iBuffer];
				buffer2[1] = buffer[iBuffer + 1];
				value = ByteConverter.readInteger(buffer2, 0);
				value = (int)(value * image2.getRescaleSlope() + image2.getRescaleIntercept());
				if (this.getVariant() == 0)
					value = 0xffff - value;
			}

			// For the first sample, control falls through to the assignment below and seeds both
			// extremes. Afterwards, continue skips that assignment unless the value is larger.
			if (i == 0)
			{
				this.minimumByteValue = value;
			}
			else
			{
				if (this.minimumByteValue > value)
					this.minimumByteValue = value;
				if (this.maximumByteValue >= value)
					continue;
			}
			this.maximumByteValue = value;

		}

		// The flag records whether any scanned value was negative; it selects the +0x7fff shift
		// below and the matching window shift in toArgbPixels.
		image2.setSwapped(false);

		if (this.minimumByteValue < 0)
			image2.setSwapped(true);

		this.getSource().setPosition(this.getImage().getPixelDataOffset());

		int width, height;

		switch (this.getVariant())
		{
			default:
				throw new NotSupportedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals RGB not implemented.");
			case 0: /* MONOCHROME1 */
			case 1: /* MONOCHROME2 */
			case 2: /* PALETTE COLOR */
				break;
		}

		DicomParser image6 = this.getImage();

		// rect2 is the caller's region and rect3 the whole image; the frame is always decoded at
		// full size and cropped to rect2 at the end.
		IntRect rect2 = rectangle.copy();

		IntRect rect3 = new IntRect(0, 0, image6.getWidth(), image6.getHeight());

		ImageDecoder reader2 = image6.getFrameDecoder();

		byte[] buffer6;

		if (reader2.supportsRawData())
		{

			RenderSettings renderSettings2 = new RenderSettings();

			// The row length is rounded up to whole bytes: 16 bits by 512 columns gives (8192 + 7)
			// / 8 = 1024.
			renderSettings2.setRowBytes((image6.getBitsAllocated() * image6.getWidth() + 7) / 8);
			renderSettings2.setColorSpace(ColorModel2.rgb16Bpp555());

			RawDataListener rawDataListener = new RawDataListener(rect3, renderSettings2);

			Interlace.processWithMode(rect3, new RegionLoader(image6.getFrameDecoder(), frameIndex, rawDataListener), image);

			buffer6 = rawDataListener.getPixelData();

		}
		else
		{

			PixelRegionCopier pixelRegionCopier = new PixelRegionCopier(rect3);

			reader2.decode(rect3, frameIndex, pixelRegionCopier, null);

			int[] pixels = pixelRegionCopier.getPixels();

			int bpp = this.getImage().getBitsAllocated() / 8;

			buffer6 = new byte[pixels.length * bpp];

			int i = 0;
			int j = 0;

			// Each int pixel is split into bpp bytes: bits 16 to 23 go to the first byte, bits 8
			// to 15 to the second, and for bpp above 2 the low byte goes to the last slot.
			for (; i < pixels.length; ++i, j += bpp)
			{
				buffer6[j] = (byte)(pixels[i] >> 16);

				if (bpp > 1)
				{
					buffer6[j + 1] = (byte)(pixels[i] >> 8);
					if (bpp > 2)
					{
						buffer6[j + bpp - 1] = (byte)pixels[i];
					}
				}
			}

		}

		length = rect3.width() * rect3.height();

		int[] array2 = new int[length];

		int k = 0;

		double slope = image6.getRescaleSlope();
		double intercept = image6.getRescaleIntercept();

		// The decoded 16-bit samples are read low byte first, rescaled and inverted for
		// MONOCHROME1, and their range is measured again from scratch.
		for (int i = 0; i < length; ++i, ++k, ++k)
		{
			int value = (buffer6[k + 1] & 0xff) << 8;

			value += (buffer6[k] & 0xff);

			value = (int)(value * slope + intercept);

			if (this.getVariant() == 0)
				value = 0xffff - value;

			if (i == 0)
			{
				this.minimumByteValue = value;
				this.maximumByteValue = value;
			}
			else
			{
				if (this.minimumByteValue > value)
					this.minimumByteValue = value;
				if (this.maximumByteValue < value)
					this.maximumByteValue = value;
			}

			array2[i] = value;
		}

		buffer6 = new byte[length << 1];

		k = 0;

		// When swapped, 0x7fff is added so that negative values become non-negative: -100 is
		// stored as 32667.
		if (this.getImage().isSwapped())
		{
			int i = 0;
			while (i < length)
			{
				byte[] buffer8 = ByteConverter.getBytesForInteger(array2[i] + 0x7fff);
				this.storeSample(k, buffer8, buffer6);
				++i;
				k += 2;
			}
		}
		else
		{
			int i = 0;
			while (i < length)
			{
				byte[] buffer11 = ByteConverter.getBytesForInteger(array2[i]);
				this.storeSample(k, buffer11, buffer6);
				++i;
				k += 2;
			}
		}

		width = rect3.width();
		height = rect3.height();

		if (((long)height * width << 2) > 16777215)
			throw new OutOfMemoryError("Out of memory.");

		if (width == 0 || height == 0 || buffer6.length <= 0)
			throw new ArgumentOutOfRangeException("Arguments imgWidth or imgHeight equals 0 or length array imageData less 1.");

		int[] imageData2 = null;

		// Only MONOCHROME1 and MONOCHROME2 reach toArgbPixels; PALETTE COLOR passes the earlier
		// checks but is rejected here, after decoding.
		switch (this.getVariant())
		{
			case 3:
				throw new NotSupportedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 8 and when PhotometricInterpretation equals RGB not implemented.");
			case 2:
				throw new NotSupportedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals PALETTE COLOR not implemented.");
			case 0: /* MONOCHROME1 */
			case 1: /* MONOCHROME2 */
				imageData2 = this.toArgbPixels(width, height, buffer6);
			default:
				break;
		}

		RowWriter rowWriter2;

		if (SettingsUtils.needsProcessing(image))
			rowWriter2 = new DelegatingPixelWriter(image, rowWriter);
		else
			rowWriter2 = rowWriter;

		try
		{

			// Cropping is skipped when rect2 covers the whole frame. Otherwise row r is copied
			// from offset imageWidth * (rect2.y + r) + rect2.x, so for width 512 and a region at
			// (10, 20), row 0 starts at 10250.
			if (rect2.x() != 0 || rect2.y() != 0 || rect2.right() != rect3.right() || rect2.bottom() != rect3.bottom())
			{

				int[] buffers3 = new int[rect2.width() * rect2.height()];

				int iStart = rect2.x();
				int iBuffers3 = 0;
				int j = 0;

				for (; iBuffers3 < rect2.height(); ++iBuffers3, ++j)
				{
					System.arraycopy(imageData2, rect3.width() * (rect2.y() + iBuffers3) + iStart, buffers3, rect2.width() * j, rect2.width());
				}

				imageData2 = buffers3;

			}

			rowWriter2.writeRows(rect2, imageData2, rect2.location(), new IntPoint(rect2.right(), rect2.bottom()));

		}
		finally
		{

			DelegatingPixelWriter delegatingPixelWriter2 = ValueConverter.coerce(rowWriter2, DelegatingPixelWriter.class);

			if (delegatingPixelWriter2 != null)
				delegatingPixelWriter2.dispose();

		}

	}

}
